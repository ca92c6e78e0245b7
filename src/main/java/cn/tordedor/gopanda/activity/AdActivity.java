/*
 * Splash-ad screen: onCreate requests appBannerPic.action with the ad banner position through a
 * Retrofit callback, and the reply decides between showAd and startMain. showAd loads the banner
 * image with Picasso and posts openMain after 3000 ms; a tap on the image cancels that post and
 * opens the ad page instead. Both exits finish this activity, so back never returns to the splash.
 */
package cn.tordedor.gopanda.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Splash ad opened by GuideActivity: the first ad banner shows for a short time, then
 * MainActivity opens. A tapped ad opens its page instead, and backing out of that page opens
 * MainActivity. Without an ad MainActivity opens at once.
 */
public class AdActivity extends BaseActivity {

    /**
     * Posts openMain on the main thread; kept as a field so a tap can remove the same Runnable
     * that was posted.
     */
    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            startMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("header", new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appBannerPic.action")));
        RequestBody body = new RequestBody();
        body.setPosition(NetConstant.BANNER_TYPE_AD);
        params.put("body", body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getBannerPic(params, new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        // Banners are read only on status 1; an error status, a null list or an
                        // empty list all fall through to startMain, and only the first banner is
                        // ever shown.
                        List<Banner> banners = result.getHeader().getStatus() == 1 ? result.getBody().getBanner() : null;
                        if (result.getHeader().getStatus() == 1 && banners != null && banners.size() > 0) {
                            showAd(banners.get(0));
                        } else {
                            startMain();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure is treated like having no ad.
                        startMain();
                    }
                });
    }

    private void showAd(final Banner banner) {
        ImageView adImage = (ImageView) findViewById(R.id.ad_image);
        Picasso.with(this).load(banner.getUrl()).into(adImage);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending openMain so the delayed MainActivity start does not also run
                // after the ad page opens.
                handler.removeCallbacks(openMain);
                startActivity(WebViewActivity.createAdIntent(AdActivity.this, true, banner.getMerId(),
                        banner.getType(), banner.getTargetUrl(), banner.getIsFavor(), banner.getCnName(),
                        banner.getAdName(), banner.getActName(), banner.getObjId(), banner.getGoodsName(),
                        banner.getMerChannel()));
                // Finishing here keeps the splash out of the back stack behind the ad page.
                finish();
            }
        });
        handler.postDelayed(openMain, 3000);
    }

    private void startMain() {
        startActivity(MainActivity.newIntent(this));
        finish();
    }
}
