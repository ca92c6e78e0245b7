package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;

/**
 * Dialog callback that holds the number to send the code to.
 */
class RegisterActivity$1 extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
   final RegisterActivity outer;
   final String phone;

   RegisterActivity$1(RegisterActivity activity, String phone) {
      this.outer = activity;
      this.phone = phone;
   }

   /**
    * mobile is assigned before the request is built, so the body and a later resendSmsCode use the
    * confirmed number.
    */
   public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
      this.outer.showFragment(2);
      this.outer.mobile = this.phone;
      RestAdapter restAdapter = NetConstant.getRestAdapter();
      GoPandaService loginService = restAdapter.create(GoPandaService.class);
      // The request body is a map with the keys "header" and "body", not a Request object.
      Map<String, Object> request = new HashMap<>();
      Header result = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appAuthcode.action"));
      request.put("header", result);
      User user = new User();
      user.setMobile(this.outer.mobile);
      request.put("body", user);
      loginService.getSmsCode(request, new RegisterActivity$1$1(this));
   }

   public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
      super.onNegative(dialog);
   }
}
