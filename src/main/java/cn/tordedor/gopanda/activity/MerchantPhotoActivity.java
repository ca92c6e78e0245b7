/*
 * Full-screen viewer for a merchant's photos: the intent carries the image list and a starting
 * index, a ViewPager shows one zoomable PhotoView per image, and a label shows position/count. The
 * activity is its own PageSource, so the pager adapter gets page views and the count from it.
 * Tapping a photo closes the screen.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.DelegatingPagerAdapter;
import cn.tordedor.gopanda.adapter.PageSource;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.view.photoview.OnPhotoTapListener;
import cn.tordedor.gopanda.view.photoview.PhotoView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MerchantPhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        PageSource, OnPhotoTapListener {

    private ViewPager viewPager;
    private DelegatingPagerAdapter photoAdapter;

    /**
     * Zero-based; labels add one.
     */
    int currentIndex;    //当前页面位置
    private ArrayList<Merchant.MerImg> photos;
    private TextView indexText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        indexText = (TextView) findViewById(R.id.index);
        Intent intent = getIntent();
        if (intent != null) {
            photos = (ArrayList<Merchant.MerImg>) intent.getSerializableExtra("photo_list");
            currentIndex = intent.getIntExtra("defaultIndex", 0);
        }

        // A missing list becomes an empty one, so the size and get calls below never meet null.
        if (photos == null || photos.size() == 0) {
            photos = new ArrayList<Merchant.MerImg>();
        }
        // For example, index 2 of 10 photos shows "3/10".
        indexText.setText((currentIndex + 1) + "/" + photos.size());

        viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
        // This activity is passed as the PageSource that supplies the pages.
        photoAdapter = new DelegatingPagerAdapter(this);
        viewPager.setAdapter(photoAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
    }

    public static Intent newIntent(Context context, ArrayList<Merchant.MerImg> photos, int index) {
        Intent intent = new Intent(context, MerchantPhotoActivity.class);
        intent.putExtra("photo_list", photos);
        intent.putExtra("defaultIndex", index);
        // The extra keys here must match the ones onCreate reads.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the label in step with swipes, using the same one-based form as onCreate.
        indexText.setText((position + 1) + "/" + photos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public View createPage(ViewGroup container, int position) {
        // Each page gets a new PhotoView that is added to the container before its image loads;
        // Picasso shows the default image while loading and again if loading fails.
        PhotoView photoView = new PhotoView(this);
        photoView.setOnPhotoTapListener(this);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Merchant.MerImg photo = photos.get(position);
        Picasso.with(this)
                .load(photo.getmImgUrl())
                .placeholder(R.drawable.load_default)
                .error(R.drawable.load_default)
                .into(photoView);
        return photoView;
    }

    @Override
    public int getPageCount() {
        return photos.size();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }


}
