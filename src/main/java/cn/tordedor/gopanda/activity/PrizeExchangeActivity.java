/*
 * Runs a code-exchange screen with a code input, a prize list and a popup that reports the result.
 * The list has pull-to-refresh and load-more, and loadPrizes fills it from local data. Each new
 * entry is appended to the prizes list that the adapter shares, and page counts the entries added
 * so far. The refresh and load-more callbacks both call loadPrizes after a 500 ms delay.
 * onExchange steps through four fixed results in turn and dims the window while a result popup is
 * open.
 */
package cn.tordedor.gopanda.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.SimpleTextAdapter;
import cn.tordedor.gopanda.widget.ExchangeResultPopup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PrizeExchangeActivity extends BaseActivity {

    @Bind(R.id.et_code)     EditText et_code;
    @Bind(R.id.tv_code)     TextView tv_code;
    @Bind(R.id.rv_prize)    UltimateRecyclerView rv_prize;

    /**
     * exchangeState picks the next popup in onExchange and cycles 0 to 3. page counts the entries
     * loaded and limits load-more.
     */
    LinearLayoutManager     layoutManager;
    int                     exchangeState,page;
    SimpleTextAdapter       adapter;
    private List<LabelItem> prizes;
    private ExchangeResultPopup resultPopup;

    public static Intent createIntent(Context context) {
        return new Intent(context, PrizeExchangeActivity.class);
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAccess("奖品兑换页面", "", "");
        setContentView(R.layout.activity_prize_exchange);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden on entry even though the screen has an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((TextView)findViewById(R.id.tv_title)).setText("有码兑换");
        findViewById(R.id.ib_right).setVisibility(View.GONE);
        prizes = new ArrayList<>();
        // Must follow ButterKnife.bind and the creation of prizes. The adapter is built on that
        // list, and rv_prize is null before binding.
        initRecyclerView();
        loadPrizes(false);
    }

    public void initRecyclerView() {
        adapter = new SimpleTextAdapter(prizes, this);
        rv_prize.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rv_prize.setLayoutManager(layoutManager);
        rv_prize.setAdapter(adapter);
        rv_prize.enableLoadmore();
        View header = LayoutInflater.from(this).inflate(R.layout.header_rcv_text, null);
        rv_prize.setNormalHeader(header);
        // Runs on pull-to-refresh. The Handler is created on the main thread, so the delayed work
        // also runs there and can touch the views.
        rv_prize.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshItems();
                        page = 0;
                        // Load-more may have been switched off once page passed its limit, so it
                        // is turned back on before the list is filled again.
                        rv_prize.reenableLoadmore();
                        loadPrizes(false);
                        // Stops the spinner and returns to the top once the first batch is back in
                        // the adapter.
                        rv_prize.setRefreshing(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 500);
            }
        });
        // Each load-more event appends one batch after a 500 ms delay on the main thread.
        rv_prize.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPrizes(true);
                    }
                }, 500);
            }
        });
    }

    /**
     * With load false, appends 20 entries and sets page to 20. With load true, appends 10 more
     * while page is below 36, or otherwise turns load-more off. Starting from 20, the first two
     * load-more calls take page to 30 and then 40, so the third one disables load-more with 40
     * entries in the list.
     */
    public void loadPrizes(boolean load) {
        if(load) {
            if(page < 36) {
                // i and page advance together, so page names each new entry and ends 10 higher.
                for(int i=0;i<10;i++,page++) {
                    prizes.add(new LabelItem(this, "详情more"+(page+1) , "Name-more"+(page+1), "2016-09-"+(page+1)));
                }
                adapter.setItems(prizes);
            } else {
                rv_prize.disableLoadmore();
                adapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 1; i < 21; i++) {
                prizes.add(new LabelItem(this, "详情" + i, "Name" + i, "2016-09-1" + i));
            }
            // Sets page to the count just added, so the first load-more starts numbering at 21.
            page = 20;
            adapter.setItems(prizes);
        }
    }

    public void onInvite(View view) {
        startActivity(PrizeDetailActivity.newIntent(this));
    }

    /**
     * Each call shows the popup for the current state and moves to the next one. Four calls show
     * success, then three different failures, and the fourth call resets the state to 0.
     */
    public void onExchange(View v) {
        switch (exchangeState) {
            case 0:
                resultPopup = new ExchangeResultPopup(this, new LabelItem(this,"恭喜你获得","兑换成功","恭喜你获得一支钢笔!"));
                exchangeState++;
                break;
            case 1:
                resultPopup = new ExchangeResultPopup(this, new LabelItem(this,"兑换码无效","兑换失败","请仔细查看兑换码!"));
                exchangeState++;
                break;
            case 2:
                resultPopup = new ExchangeResultPopup(this, new LabelItem(this,"兑换码已经过期","兑换失败","亲，你的兑换码已过期，请参加其它活动或重新领取!"));
                exchangeState++;
                break;
            case 3:
                resultPopup = new ExchangeResultPopup(this, new LabelItem(this,"兑换码已经使用","兑换失败","亲，请查看列表，是否已经使用!"));
                exchangeState = 0;
                break;
        }

        // Shown centred over the screen's root layout. The window is dimmed to half alpha, and the
        // dismiss listener restores full alpha when the popup closes by any route.
        resultPopup.showAtLocation((View) findViewById(R.id.prize_exchange_layout), Gravity.CENTER, 0, 0);
        ////背景变暗
        setBackgroundAlpha(0.5f);
        //窗口关闭事件
        resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //背景透明
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置背景
     */
    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window, which darkens everything behind the
        // popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // The popup is dismissed here if it is still open.
        super.onBackPressed();
        if (resultPopup != null && resultPopup.isShowing()) {
            resultPopup.dismiss();
        }
    }
}
