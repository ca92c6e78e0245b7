/*
 * Shows a contact list split into letter sections with sticky headers, a letter side bar for
 * jumping, pull-to-refresh and load-more. onCreate binds the views, wires the side bar, builds the
 * recycler view around the contacts list and loads the first batch. Each load appends sample
 * PointsItem entries, gives each a sort letter from the pinyin of its name, re-sorts the whole
 * list and hands it to the adapter. itemCount numbers the load-more entries and stops loading once
 * it reaches 36.
 */
package cn.tordedor.gopanda.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.ContactSectionAdapter;
import cn.tordedor.gopanda.sortview.SideBar;
import cn.tordedor.gopanda.sortview.TouchingLetterListener;
import cn.tordedor.gopanda.util.PinyinHelper;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.side_bar)
    SideBar sideBar;

    @Bind(R.id.ultimate_recycler_view)
    UltimateRecyclerView ultimateRecyclerView;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.dialog)
    TextView dialog;

    /**
     * The one list the adapter is built from and every load appends to.
     */
    private List<PointsItem> contacts;
    ContactSectionAdapter adapter;
    /**
     * Running number for load-more entries: set to 20 by the first batch, raised by ten per
     * load-more call, and compared with 36 to decide whether loading continues.
     */
    int itemCount;
    LinearLayoutManager layoutManager;
    /**
     * 汉字转换成拼音的类
     */
    PinyinHelper pinyinHelper = PinyinHelper.getInstance();

    LetterComparator pinyinComparator = new LetterComparator();

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        // Fills sideBar, dialog and the other bound fields, so it must run before any of them is
        // used below.
        ButterKnife.bind(this);

        //始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView textView = (TextView) findViewById(R.id.title_tv);
        textView.setText("所有联系人");
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        sideBar.setTextView(dialog);
        setSideBarListener();

        // The list has to exist before initRecyclerView hands it to the adapter, and loadContacts
        // comes last because it uses that adapter.
        contacts = new ArrayList<>();
        initRecyclerView();

        loadContacts(false);

    }

    private void setSideBarListener() {
        sideBar.setOnTouchingLetterChangedListener(new TouchingLetterListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.findSectionPosition(s.charAt(0));
                // findSectionPosition gives -1 when no contact has that letter, and then the list
                // stays where it is.
                if (position != -1) {
                    ultimateRecyclerView.scrollVerticallyToPosition(position);
                }

            }
        });
    }

    /**
     * 初始化加载recyclerview
     */
    public void initRecyclerView() {
        adapter = new ContactSectionAdapter(contacts, this);
        ultimateRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        ultimateRecyclerView.setLayoutManager(layoutManager);

        ultimateRecyclerView.setAdapter(adapter);

        // Sticky section headers are drawn from the same adapter, so they follow whatever sections
        // it holds.
        ultimateRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

        ultimateRecyclerView.enableLoadmore();
        ultimateRecyclerView.setNormalHeader(LayoutInflater.from(this).inflate(R.layout.head_home_page, null));

        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay: clears the adapter's sections, resets itemCount, allows
                // load-more again, reloads the first batch (which sets itemCount to 20), ends the
                // refresh animation and scrolls to the top.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshSections();
                        itemCount = 0;
                        ultimateRecyclerView.reenableLoadmore();
                        loadContacts(false);
                        ultimateRecyclerView.setRefreshing(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 500);
            }
        });

        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsBeforeLatest, int lastVisible) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContacts(true);
                    }
                }, 500);
            }
        });
    }

    /**
     * 根据拼音首字母为每一项设置排序字母
     */
    private void assignSortLetters(List<PointsItem> items) {
        // Takes the first character of each name's pinyin, upper-cased; A to Z becomes the sort
        // letter and anything else becomes '#', so pinyin starting with 'z' gives 'Z' and one
        // starting with a digit gives '#'. toPinyin must return at least one character, since
        // substring(0, 1) throws on an empty string.
        for (int i = 0; i < items.size(); i++) {
            String pinyin = pinyinHelper.toPinyin(items.get(i).getName());
            //取拼音的首字为大写作为 排序索引
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                items.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                items.get(i).setSortLetters("#");
            }
        }
    }

    /**
     * 加载联系人数据
     */
    public void loadContacts(boolean isMore) {
        // With isMore, each call below 36 adds ten entries, two each for O, Z and Y and four for
        // T, numbered on from itemCount. From 20 the first call adds 21 to 30, the second 31 to
        // 40, and the third finds 40 and turns load-more off instead.
        if (isMore) {
            if (itemCount < 36) {
                for (int i = 0; i < 2; i++) {
                    contacts.add(new PointsItem("详情more" + (++itemCount), "Oame-more" + itemCount, "2016-09-" + itemCount));
                }
                for (int i = 0; i < 2; i++) {
                    contacts.add(new PointsItem("详情more" + (++itemCount), "Zame-more" + itemCount, "2016-09-" + itemCount));
                }
                for (int i = 0; i < 2; i++) {
                    contacts.add(new PointsItem("详情more" + (++itemCount), "Yame-more" + itemCount, "2016-09-" + itemCount));
                }
                for (int i = 0; i < 4; i++) {
                    contacts.add(new PointsItem("详情more" + (++itemCount), "Tame-more" + itemCount, "2016-09-" + itemCount));
                }
                // The whole list is re-lettered and re-sorted, so new entries land in their
                // sections rather than at the end.
                assignSortLetters(contacts);
                Collections.sort(contacts, pinyinComparator);
                adapter.setContacts(contacts);
            } else {
                ultimateRecyclerView.disableLoadmore();
                adapter.notifyDataSetChanged();
            }
        } else {
            // Without isMore, appends the fixed first batch of fifteen entries over six letters,
            // then sets itemCount to 20 so load-more numbering starts at 21.
            for (int i = 1; i < 4; i++) {
                contacts.add(new PointsItem("详情" + i, "Name" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 4; i++) {
                contacts.add(new PointsItem("详情" + i, "Vame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 4; i++) {
                contacts.add(new PointsItem("详情" + i, "Bame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 4; i++) {
                contacts.add(new PointsItem("详情" + i, "Aame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 2; i++) {
                contacts.add(new PointsItem("详情" + i, "Jame" + i, "2016-09-1" + i));
            }
            for (int i = 1; i < 3; i++) {
                contacts.add(new PointsItem("详情" + i, "Xame" + i, "2016-09-1" + i));
            }
            itemCount = 20;
            assignSortLetters(contacts);
            Collections.sort(contacts, pinyinComparator);
            adapter.setContacts(contacts);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
