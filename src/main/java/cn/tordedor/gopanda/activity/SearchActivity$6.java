package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the search-list request; results and failures are ignored.
 */
class SearchActivity$6 implements Callback {
   final SearchActivity activity;

   SearchActivity$6(SearchActivity activity) {
      this.activity = activity;
   }

   public void failure(RetrofitError error) {
   }

   public void handleSearchListResult(Result result, Response response) {
      Header header = result.getHeader();
      // No status is acted on, so the fetched list is never shown from here.
      switch(header.getStatus()) {
      case 0:
         return;
      case 1:
         return;
      default:
      }
   }

   public void success(Object result, Response response) {
      this.handleSearchListResult((Result)result, response);
   }
}
