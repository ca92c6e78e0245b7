package cn.tordedor.gopanda.activity;

import android.content.Intent;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import rx.Observer;

class OrderActivityTwo$1 implements Observer<Result> {
   final OrderActivityTwo activity;

   OrderActivityTwo$1(OrderActivityTwo two) {
      activity = two;
   }

   @Override
   public void onError(Throwable e) {
      activity.dismissLoading();
      ToastUtil.showToastRes(activity, true, R.string.net_error);
   }

   @Override
   public void onCompleted() {
   }

   @Override
   public void onNext(Result result) {
      activity.dismissLoading();
      Header header = result.getHeader();
      switch(header.getStatus()) {
      case 0:
         ToastUtil.showToast(activity, true, header.getMessage());
         break;
      case 1:
         ToastUtil.showToast(activity, false, "取消订单成功");
         Intent intent = MyOrderListActivity.createIntent(activity);
         intent.setFlags(67108864);
         intent.addFlags(536870912);
         activity.startActivity(intent);
         activity.finish();
      }
   }
}
