package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the verification-code request sent after the number is confirmed; outer.outer is the
 * RegisterActivity.
 */
class RegisterActivity$1$1 implements Callback {
   final RegisterActivity$1 outer;

   RegisterActivity$1$1(RegisterActivity$1 outer) {
      this.outer = outer;
   }

   public void failure(RetrofitError error) {
      ToastUtil.showToastRes(this.outer.outer, true, R.string.str_get_data_failed);
   }

   /**
    * Status 0 shows the server's message; any other status tells the code was sent.
    */
   public void handleSmsResult(Result result, Response response) {
      ToastUtil.showToast(this.outer.outer, true, result.getHeader().getStatus() == 0 ? result.getHeader().getMessage()
            : this.outer.outer.getString(R.string.str_toast_sms_sended));
   }

   public void success(Object result, Response response) {
      this.handleSmsResult((Result)result, response);
   }
}
