/*
 * Retrofit callback for the delete request that DiscountAdapter.deleteDiscount sends. On success
 * the body is cast to Result and its header status picks the outcome: 0 toasts the header message
 * with the error flag set, and 1 broadcasts a coupon-change intent, removes the discount's row if
 * it is still listed and toasts the message. Any other status does nothing. A network failure
 * shows a fixed error toast.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.content.Intent;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Discount;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the result of deleting a favourite discount.
 * 
 */
class DeleteCallback implements Callback {

    final DiscountAdapter adapter;
    final Context context;
    final Discount discount;

    DeleteCallback(DiscountAdapter adapter, Context context, Discount discount) {

        this.adapter = adapter;
        this.context = context;
        this.discount = discount;
    }

    @Override
    public void success(Object o, Response response) {
        // The cast assumes the service returns a Result body; any other type throws
        // ClassCastException.
        handleDeleteResult((Result) o, response);
    }

    public void handleDeleteResult(Result result, Response response) {
        Header header = result.getHeader();
        switch (header.getStatus()) {

        case 0:
            // 失败

            ToastUtil
                    .showToast(adapter.context, true, header.getMessage());

            break;

        case 1:
            // Broadcast on every status-1 reply, whether or not the row is still in the adapter's
            // list.
            Intent intent = new Intent("cn.tordedor.gopanda.coupon.change");
            context.sendBroadcast(intent);
            // Looks the discount up now: an earlier removal may have moved its row, or a reload
            // dropped it.
            int index = adapter.discounts.indexOf(discount);
            if (index >= 0) {
                adapter.removeDiscount(index);
            }
            ToastUtil.showToast(adapter.context, false,
                    header.getMessage());

            break;
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

        // Failure. Show a toast here.
        ToastUtil.showToastRes(adapter.context, true,
                R.string.toast_network_error);
    }
}
