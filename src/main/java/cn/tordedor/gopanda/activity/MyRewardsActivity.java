/*
 * Shows the user's rewards page: phone number, a portrait decoded from a Base64 string, a settings
 * button and a points balance fetched from the server. onCreate binds the views, fills them from
 * the stored user, registers a receiver for the points-change broadcast and then calls
 * loadRewards. onDestroy unregisters that receiver. Each open method starts one screen and takes a
 * View, so it can act as a click handler.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.UserUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的奖励页面
 */
public class MyRewardsActivity extends BaseActivity {

    @Bind(R.id.phone_num_tv)
    TextView phoneTv;

    @Bind(R.id.user_portrait_iv)
    ImageView portraitIv;

    @Bind(R.id.tv_setting)
    TextView settingTv;

    @Bind(R.id.points_number)
    TextView pointsTv;

    /**
     * Registered in onCreate and unregistered and set to null in onDestroy; the null check there
     * stops a second unregister.
     */
    private PointsReceiver pointsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity);
        ButterKnife.bind(this);
        phoneTv.setText(UserUtil.getPhone());
        // The settings entry is shown as a left-side icon with its text set to empty.
        settingTv.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_setting, 0, 0, 0);
        settingTv.setVisibility(View.VISIBLE);
        settingTv.setText("");
        User user = UserUtil.loadUser(this);
        // The portrait is decoded only when the stored icon string is not empty; otherwise the
        // image from the layout stays.
        if (!TextUtils.isEmpty(user.getIcon())) {
            showPortrait(user.getIcon());
        }

        //监听积分余额变化
        pointsReceiver = new PointsReceiver(this);
        // The receiver only hears broadcasts whose action matches this exact string.
        IntentFilter pFilter = new IntentFilter("cn.tordedor.gopanda.point.change");
        registerReceiver(pointsReceiver, pFilter);

        loadRewards();
    }

    @OnClick(R.id.tv_setting)
    public void setting(View view) {
        startActivity(SettingActivity.newIntent(this));
    }


    public static Intent newIntent(Context context) {
        return new Intent(context, MyRewardsActivity.class);
    }

    /**
     * Bad Base64 throws IllegalArgumentException and shows the default account image. Bytes that
     * decode to no bitmap leave the view as it was.
     */
    private void showPortrait(String icon) {
        try {
            byte[] bytes = Base64.decode(icon, Base64.NO_WRAP);
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bm != null) {
                portraitIv.setImageBitmap(bm);
            }
        } catch (IllegalArgumentException e) {
            portraitIv.setImageResource(R.drawable.account_btn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pointsReceiver != null) {
            unregisterReceiver(pointsReceiver);
            pointsReceiver = null;
        }
    }

    public void openMyPoints(View view) {
        startActivity(MyPointsActivity.createIntent(this));
    }

    public void openMyCoupons(View view) {
        startActivity(MyCouponActivity.createIntent(this));
    }

    public void openMyFavorites(View view) {
        startActivity(MyFavoritesActivity.createIntent(this));
    }

    public void openMyOrder(View view) {
        startActivity(MyOrderListActivity.createIntent(this));
    }

    /**
     * 获取 我的奖励
     */
    public void loadRewards() {
        Request request = new Request();
        Header header = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appMyRewards.action"));
        request.setHeader(header);
        // The request carries only a signed header, and the result is observed on the main thread
        // because onNext writes to pointsTv.
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getMyRewards(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so a failed request leaves pointsTv as it was.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Result result) {
                        // A missing body or empty points value keeps the text already shown.
                        if (result.getBody() != null) {
                            String points = result.getBody().getPoints();
                            if (!TextUtils.isEmpty(points)) {
                                pointsTv.setText(points);
                            }
                        }
                    }
                });
    }
}
