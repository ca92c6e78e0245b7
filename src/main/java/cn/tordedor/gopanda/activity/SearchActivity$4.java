package cn.tordedor.gopanda.activity;

import android.text.TextUtils;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback that fills historyLayout with comma-separated concern terms.
 */
class SearchActivity$4 implements Callback {
   final SearchActivity activity;

   SearchActivity$4(SearchActivity activity) {
      this.activity = activity;
   }

   public void failure(RetrofitError error) {
      ToastUtil.showToastRes(this.activity, true, R.string.str_get_data_failed);
   }

   public void handleConcernResult(Result result, Response response) {
      Header header = result.getHeader();
      switch(header.getStatus()) {
      // Status 0 shows the server message. Any status other than 0 or 1 is ignored.
      case 0:
         ToastUtil.showToast(this.activity, true, header.getMessage());
         break;
      case 1:
         if(result.getBody() != null) {
            String concern = result.getBody().getConcern();
            // An empty concern string keeps the previous list. Arrays.asList gives a fixed-size
            // list, so it must not be added to later.
            if(!TextUtils.isEmpty(concern)) {
               this.activity.concernList = Arrays.asList(concern.split(","));
            }
         }

         // This runs even when the body is null, drawing the current list.
         DensityUtil.fillTagGrid(this.activity, this.activity.historyLayout, this.activity.concernList);
      }

   }

   public void success(Object result, Response response) {
      this.handleConcernResult((Result)result, response);
   }
}
