package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.net.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the access-log upload; it ignores every outcome so logging never affects the
 * screen.
 */
class RegisterActivity$2 implements Callback {
   final RegisterActivity activity;

   RegisterActivity$2(RegisterActivity activity) {
      this.activity = activity;
   }

   public void failure(RetrofitError error) {
   }

   public void handleAccessLogResult(Result result, Response response) {
   }

   public void success(Object result, Response response) {
      this.handleAccessLogResult((Result)result, response);
   }
}
