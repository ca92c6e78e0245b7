/*
 * Fetches the first page of the message list once per start and turns it into an unread count for
 * the rest of the app. onHandleIntent builds a header-and-body request map and hands it to the
 * Retrofit service asynchronously, then returns at once. When the answer arrives, the callback
 * writes AppConfig.unreadNotifyCount and sends the msg.dot broadcast so receivers can read the new
 * count. A failed request or a status other than 1 keeps the old count and sends nothing.
 */
package cn.tordedor.gopanda.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Notify;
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
 * Started once the located city and nation are saved: counts the unread messages of the first
 * page of appGetMsgList.action into AppConfig.unreadNotifyCount and broadcasts msg.dot.
 */
public class NotifyService extends IntentService {

    public NotifyService() {
        super("NotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application context outlives this service, which can stop before the asynchronous
        // answer arrives.
        final Context context = getApplicationContext();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("header",
                new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGetMsgList.action")));
        RequestBody body = new RequestBody();
        // Index 0 with the default page size asks for the first page only, so unread messages past
        // it are not counted.
        body.setCurrentIndex(0);
        body.setPageSize(NetConstant.DEFAULT_PAGE_SIZE);
        params.put("body", body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getNotifyMsg(params, new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        if (result.getHeader().getStatus() != 1 || result.getBody() == null) {
                            return;
                        }
                        List<Notify> list = result.getBody().getMsgList();
                        int unread = 0;
                        if (list != null) {
                            for (Notify notify : list) {
                                // Only isRead "0" counts as unread; null or any other value does
                                // not, e.g. flags 0, 1, 0 give a count of 2.
                                if ("0".equals(notify.getIsRead())) {
                                    unread++;
                                }
                            }
                        }
                        AppConfig.unreadNotifyCount = unread;
                        context.sendBroadcast(new Intent("cn.tordedor.gopanda.msg.dot"));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }
}
