/*
 * Gives subclasses a share sheet built with ShareSDK's OnekeyShare from a title, text, link and
 * image. Both public entry points hand their arguments unchanged to the same private builder. The
 * sheet's listener toasts the outcome, and only a completed share goes on to post a log request
 * naming the shared object's type and id.
 */
package cn.tordedor.gopanda.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Opens the one-key share sheet. A completed share is logged with appShareLog.action under the
 * shared object's type ("M" merchant, "A" activity, "P" product) and id.
 */
public abstract class SocialShareActivity extends BaseActivity {

    /**
     * imageUrl is the address of a web image.
     */
    public void showShare(String title, String text, String url, String imageUrl,
                          String objType, String objId) {
        share(title, text, url, imageUrl, objType, objId);
    }

    /**
     * imageUrl is a local thumbnail path, e.g. MainActivity.logoPath.
     */
    public void showShareWithThumbnail(String title, String text, String url, String imageUrl,
                                       String objType, String objId) {
        share(title, text, url, imageUrl, objType, objId);
    }

    private void share(String title, String text, String url, String imageUrl,
                       final String objType, final String objId) {
        // A new sheet is built on every call, and the link is set both as the title link and as
        // the content URL.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.setImageUrl(imageUrl);
        // objType and objId are final so this anonymous listener can capture them for the log
        // call.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                ToastUtil.showToastRes(SocialShareActivity.this, false, R.string.share_completed);
                sendShareLog(objType, objId);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Errors and cancellations are only toasted, and no log request is sent for them.
                ToastUtil.showToastRes(SocialShareActivity.this, true, R.string.share_error);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showToastRes(SocialShareActivity.this, false, R.string.share_cancel);
            }
        });
        oks.show(this);
    }

    /**
     * Fire-and-forget: the reply and failures are ignored.
     */
    private void sendShareLog(String objType, String objId) {
        // Uses the same Request wrapper as the other uploads: a header signed for
        // appShareLog.action, and a body whose type and obj carry the object kind and id.
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appShareLog.action")));
        RequestBody body = new RequestBody();
        body.setType(objType);
        body.setObj(objId);
        request.setBody(body);
        // Runs asynchronously through Retrofit's callback form, so the share toast is not held up
        // by it.
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .shareLog(request, new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }
}
