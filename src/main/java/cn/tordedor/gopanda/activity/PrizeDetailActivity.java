/*
 * Shows the prize exchange details. It writes an access log entry, binds the views, fills items
 * with six generated PrizeItem entries and attaches a PrizeDetailAdapter to the list. newIntent
 * builds the Intent that other screens use to open it.
 */
package cn.tordedor.gopanda.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  兑换详情页面
 */
public class PrizeDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_detail)
    TextView tv_detail;
    @Bind(R.id.tv_inviteRule)
    TextView tv_inviteRule;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @SuppressLint("HandlerLeak") List<PrizeItem> items = new ArrayList<PrizeItem>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The visit is logged before the layout is set.
        logAccess("奖品兑换页面", "", "");

        setContentView(R.layout.activity_prize_detail);
        ButterKnife.bind(this);

        ((TextView) findViewById(R.id.tv_page_title)).setText("兑奖信息");
        findViewById(R.id.tv_rule).setVisibility(View.GONE);

        // Fills items before the adapter is created and attached below.
        initItems();

        // Starts the outer ScrollView at the top.
        scrollView.smoothScrollTo(0,0);

        PrizeDetailAdapter adapter = new PrizeDetailAdapter(this,this);
        listView.setAdapter(adapter);
    }

    public void initItems() {
        // Each entry gets strings built from i; for example, i = 2 gives "3002积分", "x2", "操作2" and
        // "2$".
        for (int i = 0; i < 6; i++) {
            PrizeItem prizeItem = new PrizeItem(this, "300" + i + "积分", "x" + i, "操作" + i, "2016-09-1" + i, i + "$");
            items.add(prizeItem);
        }
    }
    /**
     * 启动本 Activity 的 Intent
     *
     * @param context context.
     * @return Intent
     */
    public static Intent newIntent(Context context) {
        // Builds the Intent other screens use to open this one, as PointsSendActivity.onInvite
        // does.
        return new Intent(context, PrizeDetailActivity.class);
    }

}
