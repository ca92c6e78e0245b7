package cn.tordedor.gopanda.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class OrderActivityTwo$3$1 extends Thread {
   final OrderActivityTwo$3 outer;
   final String payInfo;

   OrderActivityTwo$3$1(OrderActivityTwo$3 outer, String payInfo) {
      this.outer = outer;
      this.payInfo = payInfo;
   }

   @Override
   public void run() {
      String result = new PayTask(this.outer.activity).pay(this.payInfo);
      Message message = new Message();
      message.what = 1;
      message.obj = result;
      this.outer.activity.handler.sendMessage(message);
   }
}
