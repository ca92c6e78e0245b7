/*
 * Shows a two-image guide in a pager and then leads on to AdActivity. When the stored "isGuided"
 * flag is already set, onCreate starts AdActivity and finishes; otherwise the enter button appears
 * once the last page is selected, and goHome starts AdActivity and sets the flag so the guide is
 * skipped next time.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.ImagePagerAdapter;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private AutoScrollViewPager viewPager;
    private ImagePagerAdapter guideAdapter;
    Button enterButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        if (PrefsUtil.getBoolean(this, "location", "isGuided")) {
            startAdActivity();
        }
        viewPager = (AutoScrollViewPager) findViewById(R.id.full_guide_view_pager);
        enterButton = (Button) findViewById(R.id.enter_button);
        final List<Integer> list = new ArrayList<Integer>();
        list.add(R.mipmap.guide_1);
        list.add(R.mipmap.guide_2);
        guideAdapter = new ImagePagerAdapter(this, list);
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The last index is list.size() - 1, here 1; once shown, the button is never
                // hidden again, even after swiping back.
                if (position == list.size() - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void goHome(View view) {
        startAdActivity();
        // The flag is written after startAdActivity has called finish(), which still lets this
        // line run.
        PrefsUtil.putBoolean(this, "location", "isGuided", true);
    }

    private void startAdActivity() {
        startActivity(new Intent(this, AdActivity.class));
        finish();
    }

}
