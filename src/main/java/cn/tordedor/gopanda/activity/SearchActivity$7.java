package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the remote history delete; local history is cleared regardless of the outcome.
 */
class SearchActivity$7 implements Callback {
   final SearchActivity activity;

   SearchActivity$7(SearchActivity activity) {
      this.activity = activity;
   }

   public void failure(RetrofitError error) {
   }

   public void handleDeleteResult(Result result, Response response) {
      Header header = result.getHeader();
      // No status is acted on, so a failed remote delete goes unnoticed.
      switch(header.getStatus()) {
      case 0:
         return;
      case 1:
         return;
      default:
      }
   }

   public void success(Object result, Response response) {
      this.handleDeleteResult((Result)result, response);
   }
}
