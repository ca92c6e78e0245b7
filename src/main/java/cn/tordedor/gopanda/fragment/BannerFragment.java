/*
 * Shows an auto-scrolling banner pager with a row of dot indicators, and fills both from a network
 * request. onCreateView binds the views, starts the request, builds an empty list and adapter, and
 * starts scrolling. The request's callback later swaps in the received list, adds one dot per
 * banner and refreshes the adapter. The callback and the view setup share the banners, pointViews
 * and bannerAdapter fields.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.BannerAdapter;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BannerFragment extends Fragment {
    BannerAdapter bannerAdapter;
    List<Banner> banners;
    List<ImageView> pointViews;

    @Bind(R.id.vp_pager)
    AutoScrollViewPager mAutoScrollViewPager;
    @Bind(R.id.ll_points)
    LinearLayout mPointsLl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View root = inflater.inflate(R.layout.home_view_pager, null);
        ButterKnife.bind(this, root);
        // Retrofit delivers the callback later on the main thread, after this method has set
        // banners, pointViews and bannerAdapter, which the callback uses.
        loadBanners();
        banners = new ArrayList<>();
        pointViews = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getActivity(), banners).setLoop(true);
        mAutoScrollViewPager.setAdapter(bannerAdapter);
        mAutoScrollViewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        mAutoScrollViewPager.setInterval(5000);
        // Auto-scroll starts while the adapter still holds the empty list; the response fills it
        // later.
        mAutoScrollViewPager.startAutoScroll();
        return root;
    }

    private void loadBanners() {
        // The request is a map with "header" and "body" keys; the header carries the submit time
        // and a sign built from the action name.
        Map<String, Object> post = new HashMap<>();
        post.put("header", new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appBannerPic.action")));
        RequestBody requestBody = new RequestBody();
        requestBody.setPosition("2");
        post.put("body", requestBody);
        NetConstant.getRestAdapter().create(GoPandaService.class).getBannerPic(post,
                new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        // The answer can come after the fragment is detached; it is dropped then.
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        Header header = result.getHeader();
                        // Status 0 shows the server message, status 1 applies the banners, and any
                        // other status is ignored with no feedback.
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(getActivity(), true, header.getMessage());
                                break;
                            case 1:
                                ToastUtil.showToast(getActivity(), false, header.getMessage());
                                // The field now points at the list from the response body, not the
                                // empty list given to the adapter at creation.
                                banners = result.getBody().getBanner();
                                mAutoScrollViewPager.setCurrentItem(52);
                                if (banners != null) {
                                    ImageView pointView;
                                    // One dot per banner: for example, three banners give dots
                                    // tagged 0, 1 and 2, with dot 0 drawn as selected. Padding is
                                    // 4.5 dp left and right and 9 dp top and bottom, converted to
                                    // pixels.
                                    for (int i = 0; i < banners.size(); i++) {
                                        pointView = new ImageView(getActivity());
                                        pointView.setImageResource(
                                                i == 0 ?
                                                        R.mipmap.circlebutton_selected :
                                                        R.mipmap.circlebutton_not_selected);
                                        pointView.setTag(i);
                                        pointView.setPadding(DensityUtil.dpToPx(getActivity(), 4.5f),
                                                DensityUtil.dpToPx(getActivity(), 9.0f),
                                                DensityUtil.dpToPx(getActivity(), 4.5f),
                                                DensityUtil.dpToPx(getActivity(), 9.0f));
                                        // Stored in pointViews in the same order as in the row, so
                                        // list index i matches tag i.
                                        pointViews.add(pointView);
                                        mPointsLl.addView(pointView);
                                    }
                                }
                                // When the body has no banner list, no dots are added and the
                                // adapter is handed null.
                                bannerAdapter.setBanners(banners);
                                bannerAdapter.notifyDataSetChanged();
                                // Runs after notifyDataSetChanged, so the position applies to the
                                // new item count.
                                mAutoScrollViewPager.setCurrentItem(520);
                                break;
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        ToastUtil.showToastRes(getActivity(), true, R.string.net_error_tip);
                    }
                });
    }
}
