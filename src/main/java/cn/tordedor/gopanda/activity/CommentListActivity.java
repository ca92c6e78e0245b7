/*
 * Shows the paged comments for one product and lets the user open CommentActivity to write one.
 * The product id and type come from the intent extras or, for an "android" scheme link, from the
 * link's id parameter with the type fixed to "P". loadComments asks for 20 comments starting at
 * currentIndex. A first load or pull-to-refresh replaces the list, while scrolling to the end
 * appends the next page. currentIndex and the list's load-more switch together track how far
 * paging has got.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.CommentAdapter;
import cn.tordedor.gopanda.model.Comment;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * item  的 评论列表
 */
public class CommentListActivity extends BaseActivity {

    @Bind(R.id.rv_comments)
    UltimateRecyclerView mRecyclerView;
    @Bind(R.id.right_tv)
    TextView commentTv;
    /**
     * This may be replaced by a list from the server, so after each change the adapter is handed
     * the current list through setComments.
     */
    List<Comment> comments = new ArrayList<>();
    CommentAdapter adapter;
    String prodId;
    String type;
    LinearLayoutManager layoutManager;


    public static Intent createIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        setupRecyclerView();

        if (getIntent() != null) {
            prodId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
            // A deep link overrides the extras: the type becomes "P" and the id is taken from the
            // link's "id" query parameter.
            String action = getIntent().getScheme();
            if (action != null && action.equals("android")) {
                type = "P";
                Uri data = getIntent().getData();
                prodId = data.getQueryParameter("id");
            }
        }
        // Shown before the first request; either response callback dismisses it.
        showLoading(getResources().getString(R.string.str_loading));
        loadComments(false);
        commentTv.setVisibility(View.VISIBLE);
        commentTv.setText("写点评");
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id and type resolved above, so a deep-linked list opens the writer
                // for the same product.
                startActivity(CommentActivity.createIntent(CommentListActivity.this, type, prodId));
            }
        });
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        adapter = new CommentAdapter(comments, this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Load more starts enabled and is turned off once a page comes back with fewer than 20
        // comments or none.
        mRecyclerView.enableLoadmore();
        View footView = LayoutInflater.from(this).inflate(R.layout.fragment_more_none, null);
        adapter.setCustomLoadMoreView(footView);
        mRecyclerView.setOnParallaxScroll(new com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float x, float y, View imageView) {

            }
        });
        mRecyclerView.setRecylerViewBackgroundColor(Color.parseColor("#ffffff"));
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay, paging restarts from index 0, load more is turned back
                // on and the spinner stops before the request is sent; the new first page replaces
                // the list when it arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = 0;
                        mRecyclerView.reenableLoadmore();
                        mRecyclerView.setRefreshing(false);
                        loadComments(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 1000);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int maxLastVisiblePosition, int maxPositions) {
                // After half a second, the next page is requested from currentIndex and appended.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadComments(true);
                    }
                }, 500);
            }
        });


    }

    /**
     * The offset for the next request. It starts at 0; after a first load it equals the number of
     * comments received, and after a load more it is the server's lastIndex plus the page's size.
     */
    int currentIndex;

    /**
     * isLoadMore chooses between appending and replacing. Both paths send the same signed request
     * built from the current paging state.
     */
    public void loadComments(final boolean isLoadMore) {
        Request request = new Request();
        RequestBody body = new RequestBody();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGetCommentList.action")));
        // 20 is also the page size below which paging stops.
        body.setPageSize(20);
        body.setCurrentIndex(currentIndex);
        body.setProdId(prodId);
        body.setType(type);
        request.setBody(body);

        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getCommentList(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // The list's change notice ends the load-more in progress, so the next
                        // scroll to the end asks for the page again.
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToastRes(CommentListActivity.this, true, R.string.net_error);
                    }

                    @Override
                    public void onNext(Result result) {
                        dismissLoading();
                        Header header = result.getHeader();
                        List<Comment> tmpComments = result.getBody().getCommentList();
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(CommentListActivity.this, true, header.getMessage());
                                break;
                            case 1:
                                // An empty page turns load more off and redraws the list so its
                                // footer updates.
                                if (isLoadMore) {
                                    if (tmpComments == null || tmpComments.size() == 0) {
                                        mRecyclerView.disableLoadmore();
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                    // If nothing was loaded before, for example because the first
                                    // page was empty, this page becomes the list, and no
                                    // short-page check is made.
                                    if (comments.size() == 0) {
                                        comments = tmpComments;
                                        currentIndex = result.getBody().getLastIndex() + tmpComments.size();
                                    } else {
                                        comments.addAll(tmpComments);
                                        // Example: lastIndex 20 with 20 new comments gives 40 and
                                        // load more stays on; lastIndex 20 with 7 new comments
                                        // gives 27 and load more is turned off.
                                        currentIndex = result.getBody().getLastIndex() + tmpComments.size();
                                        if (tmpComments.size() < 20) {
                                            mRecyclerView.disableLoadmore();
                                        }
                                    }
                                    adapter.setComments(comments);
                                } else {
                                    // An empty first page leaves the current list and index as
                                    // they are.
                                    if (tmpComments == null || tmpComments.size() == 0) {
                                        break;
                                    }
                                    comments = tmpComments;
                                    // For a first page the index equals its size: 20 comments
                                    // start the next request at 20, while 12 set it to 12 and turn
                                    // load more off.
                                    currentIndex = tmpComments.size();
                                    if (comments.size() < 20) {
                                        mRecyclerView.disableLoadmore();
                                    }
                                    adapter.setComments(comments);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


}
