package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.crypto.RsaSigner;

import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observer;

class OrderActivityTwo$3 implements Observer<Result> {
   final OrderActivityTwo activity;

   OrderActivityTwo$3(OrderActivityTwo two) {
      this.activity = two;
   }

   @Override
   public void onError(Throwable e) {
      ToastUtil.showToast(this.activity, true, e.getMessage());
   }

   @Override
   public void onCompleted() {
   }

   @Override
   public void onNext(Result result) {
      Header header = result.getHeader();
      Body body = result.getBody();
      if(body != null) {
         switch(header.getStatus()) {
         case 0:
            ToastUtil.showToast(this.activity, true, header.getMessage());
            break;
         case 1:
            switch(body.getPaymentMethod()) {
            case "Alipay_app":
               String info = OrderActivityTwo.access$5000(this.activity, body);
               String sign = RsaSigner.sign(info, System.getProperty("gopanda.alipayPrivateKey", ""));

               try {
                  sign = URLEncoder.encode(sign, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }

               String payInfo = info + "&sign=\"" + sign + "\"&" + this.activity.getSignType();
               Log.i("pay", "info = " + payInfo);
               new OrderActivityTwo$3$1(this, payInfo).start();
               break;
            case "WeChat_app":
               boolean isPaySupported = true;
               if(this.activity.wxApi.getWXAppSupportAPI() < 570425345) {
                  isPaySupported = false;
               }

               if(!isPaySupported) {
                  ToastUtil.showToast(this.activity, true, "您的微信版本不支持支付功能");
               } else {
                  this.activity.handler.post(new OrderActivityTwo$3$2(this, body));
               }
               break;
            case "UnionPay_app":
               UPPayAssistEx.startPay(this.activity, null, null, body.getPrepayId(), "");
               break;
            case "zeroCash_app":
               Toast.makeText(this.activity, "支付成功", 0).show();
               Intent intent = MyOrderListActivity.createIntent(this.activity);
               intent.setFlags(67108864);
               intent.addFlags(536870912);
               this.activity.startActivity(intent);
               this.activity.finish();
               break;
            default:
               break;
            }
            break;
         case 9:
            ToastUtil.showToast(this.activity, true, "您要购买的商品库存不足");
         }
      }

   }
}
