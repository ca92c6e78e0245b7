package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tordedor.gopanda.util.alipay.PayResult;

class OrderActivityTwo$2 extends Handler {
   final OrderActivityTwo activity;

   OrderActivityTwo$2(OrderActivityTwo two) {
      activity = two;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         PayResult payResult = new PayResult((String)msg.obj);
         payResult.getResult();
         String resultStatus = payResult.getResultStatus();
         if(TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activity, "支付成功", 0).show();
            Intent intent = MyOrderListActivity.createIntent(activity);
            intent.setFlags(67108864);
            intent.addFlags(536870912);
            activity.startActivity(intent);
            activity.finish();
         } else if(TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "支付结果确认中", 0).show();
         } else {
            Toast.makeText(activity, "支付失败", 0).show();
         }
         break;
      case 2:
         Toast.makeText(activity, "检查结果为：" + msg.obj, 0).show();
      }

   }
}
