package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the search upload; results and failures are ignored.
 */
class SearchActivity$5 implements Callback {
   final SearchActivity activity;

   SearchActivity$5(SearchActivity activity) {
      this.activity = activity;
   }

   public void failure(RetrofitError error) {
   }

   public void handleUploadResult(Result result, Response response) {
      Header header = result.getHeader();
      // Every status leads to the same no-op, so server replies have no effect here.
      switch(header.getStatus()) {
      case 0:
         return;
      case 1:
         return;
      default:
      }
   }

   public void success(Object result, Response response) {
      this.handleUploadResult((Result)result, response);
   }
}
