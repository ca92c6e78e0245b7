package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import rx.Observer;

/**
 * Handles the add response.
 */
class AddDeliveryAddressActivity$2 implements Observer<Result> {
  final AddDeliveryAddressActivity activity;

  AddDeliveryAddressActivity$2(AddDeliveryAddressActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompleted() {}

  @Override
  public void onError(Throwable e) {
    // A network failure hides the loading indicator and shows a generic error toast.
    this.activity.dismissLoading();
    ToastUtil.showToastRes(this.activity, true, 2131165371);
  }

  @Override
  public void onNext(Result result) {
    this.activity.dismissLoading();
    Header header = result.getHeader();
    // Status 0 shows the server's message. Status 1 confirms and closes the screen. Other statuses
    // only hide loading.
    switch (header.getStatus()) {
      case 0:
        ToastUtil.showToast(this.activity, true, header.getMessage());
        break;
      case 1:
        ToastUtil.showToast(this.activity, false, this.activity.getString(2131165259));
        this.activity.finish();
        break;
    }
  }
}
