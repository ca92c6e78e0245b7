package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.model.Address;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.List;

import rx.Observer;

class AddressListActivity$1 implements Observer<Result> {
  final AddressListActivity activity;

  AddressListActivity$1(AddressListActivity activity) {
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
    // Status 0 shows the server's message. Status 1 refreshes the list. Other statuses only hide
    // loading.
    switch (header.getStatus()) {
      case 0:
        ToastUtil.showToast(this.activity, true, header.getMessage());
        break;
      case 1:
        Body body = result.getBody();
        if (body != null) {
          List<Address> addressList = body.getAddressList();
          // A non-empty list replaces the adapter data. A null or empty list clears it, so the
          // last deleted address disappears.
          if (addressList != null && addressList.size() != 0) {
            this.activity.adapter.setData(addressList);
            break;
          }

          this.activity.adapter.clear();
        }
        // A null body leaves the shown list unchanged.
        break;
      default:
    }
  }
}
