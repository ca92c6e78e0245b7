/*
 * Shows the points-gift list in an UltimateRecyclerView with sticky letter headers, a header
 * image, pull-to-refresh and load-more, filled with generated sample entries. loadData appends
 * entries to the one shared items list and runs assignLetters to give each entry an uppercase
 * initial from its pinyin. It then sorts the whole list with LetterComparator and hands it to the
 * adapter. pageIndex numbers the generated entries and limits how many load-more rounds run; a
 * refresh clears the adapter and resets it before reloading. Click handlers open the second send
 * step, the contacts screen and the prize detail screen.
 */
package cn.tordedor.gopanda.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.PointsSendAdapter;
import cn.tordedor.gopanda.util.PinyinHelper;
import cn.tordedor.gopanda.widget.ExchangeResultPopup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  积分赠送页面
 */
public class PointsSendActivity extends BaseActivity {
    PointsSendAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Numbers the generated entries and acts as the load-more limit. The first load sets it to 20,
     * and each load-more round adds 10.
     */
    int pageIndex = 0;
    /**
     * One list is shared by every load: new entries are appended to it, and the whole list is
     * sorted again, not just the new page.
     */
    private List<PointsItem> items;
    private ExchangeResultPopup dialog;
    PinyinHelper pinyinHelper = PinyinHelper.getInstance();
    LetterComparator letterComparator = new LetterComparator();

    @Bind(R.id.et_account)
    EditText et_account;

    @Bind(R.id.rv_prize)
    UltimateRecyclerView rv_prize;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_send);

        ButterKnife.bind(this);

        // Keeps the soft keyboard hidden when the screen opens, even though it has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((TextView) findViewById(R.id.tv_page_title)).setText("积分赠送");
        // Hides the rule link in the shared title bar, which this screen does not use.
        findViewById(R.id.tv_rule).setVisibility(View.GONE);

        items = new ArrayList<PointsItem>();
        setupRecyclerView();
        loadData(false);
    }

    public void onNext(View view) {
        Intent intent = new Intent(this, PointsSendActivity2.class);
        startActivity(intent);
    }

    public void onContacts(View view) {
        Intent intent = new Intent(this, ContactsActivity.class);
        startActivity(intent);
    }

    /**
     * Converts each entry's name to pinyin and takes the first character in upper case. A to Z is
     * kept; anything else, such as a digit or a symbol, becomes "#". For example, a name whose
     * pinyin is "zhang" gets "Z". The pinyin must not be empty, because substring(0, 1) throws on
     * an empty string.
     */
    private void assignLetters(List<PointsItem> list) {
        for (int i = 0; i < list.size(); i++) {
            String pinyin = pinyinHelper.toPinyin(list.get(i).getName());
            String first = pinyin.substring(0, 1);
            String letter = first.toUpperCase();
            if (letter.matches("[A-Z]")) {
                list.get(i).setLetter(letter.toUpperCase());
            } else {
                list.get(i).setLetter("#");
            }

        }
    }

    public void setupRecyclerView() {
        adapter = new PointsSendAdapter(items, this);
        rv_prize.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rv_prize.setLayoutManager(layoutManager);
        rv_prize.setAdapter(adapter);
        // The decoration asks the adapter for each position's header, so the list must be sorted
        // by letter for each letter group to sit together under one header.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        rv_prize.addItemDecoration(decoration);
        rv_prize.enableLoadmore();
        adapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_view_headerimage, null));
        rv_prize.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset waits 500 ms before it runs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is emptied and pageIndex reset before reloading. Load-more
                        // is enabled again because the last load-more round may have turned it
                        // off.
                        adapter.clear();
                        pageIndex = 0;
                        rv_prize.reenableLoadmore();
                        loadData(false);
                        // Stops the refresh spinner once the new data is in place.
                        rv_prize.setRefreshing(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 500);

            }
        });
        rv_prize.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Each load-more request is delayed by 500 ms before new entries are added.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }
        });
    }

    public void loadData(boolean isLoadMore) {
        if (isLoadMore) {
            // Each round adds 10 entries and moves pageIndex on by 10. Starting from 20, rounds
            // run at 20 and at 30, reaching 40. The third call finds 40 >= 36 and turns load-more
            // off.
            if (pageIndex < 36) {
                for (int i = 0; i < 2; i++) {
                    // ++pageIndex gives each entry a new number; for example, the first round
                    // after the initial load numbers its entries 21 to 30.
                    items.add(new PointsItem("详情more" + (++pageIndex), "Oame-more" + pageIndex, "2016-09-" + pageIndex));
                }
                for (int i = 0; i < 2; i++) {
                    items.add(new PointsItem("详情more" + (++pageIndex), "Zame-more" + pageIndex, "2016-09-" + pageIndex));
                }
                for (int i = 0; i < 2; i++) {
                    items.add(new PointsItem("详情more" + (++pageIndex), "Yame-more" + pageIndex, "2016-09-" + pageIndex));
                }
                for (int i = 0; i < 4; i++) {
                    items.add(new PointsItem("详情more" + (++pageIndex), "Tame-more" + pageIndex, "2016-09-" + pageIndex));
                }
                assignLetters(items);
                Collections.sort(items, letterComparator);
                adapter.setItems(items);
            } else {
                // No more data: stops the load-more footer and redraws the list.
                rv_prize.disableLoadmore();
                adapter.notifyDataSetChanged();
            }
        } else {
            // The initial page makes 3+3+3+3+1+2 = 15 entries, numbered from 1 within each group,
            // and appends them to whatever items already holds.
            for (int i = 1; i < 4; i++) {
                items.add(new PointsItem("详情" + i, "Name" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 4; i++) {
                items.add(new PointsItem("详情" + i, "Vame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 4; i++) {
                items.add(new PointsItem("详情" + i, "Bame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 4; i++) {
                items.add(new PointsItem("详情" + i, "Aame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 2; i++) {
                items.add(new PointsItem("详情" + i, "Jame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 3; i++) {
                items.add(new PointsItem("详情" + i, "Xame" + i, "2016-09-1" + i));
            }
            // Set to 20 even though only 15 entries were made, so the load-more limit counts from
            // 20.
            pageIndex = 20;
            assignLetters(items);
            Collections.sort(items, letterComparator);
            adapter.setItems(items);
        }
    }

    public void onInvite(View view) {
        Intent intent = PrizeDetailActivity.newIntent(this);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Dismisses the popup if one is still showing when back is pressed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * @param context context.
     * @return Intent
     */
    public static Intent newIntent(Context context) {
        // Builds the Intent other screens use to open this one.
        return new Intent(context, PointsSendActivity.class);
    }

}
