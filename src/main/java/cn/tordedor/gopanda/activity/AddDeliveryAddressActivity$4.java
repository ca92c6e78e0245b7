package cn.tordedor.gopanda.activity;

import android.view.View;

class AddDeliveryAddressActivity$4 implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
  final AddDeliveryAddressActivity activity;

  AddDeliveryAddressActivity$4(AddDeliveryAddressActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {
    // which is the zero-based list position. For example, picking the second item (which = 1)
    // stores type 2 and shows "公司".
    this.activity.addressType = (which + 1);
    switch (which) {
      case 0:
        this.activity.typeTv.setText("家");
        break;
      case 1:
        this.activity.typeTv.setText("公司");
        break;
      case 2:
        this.activity.typeTv.setText("其它");
    }
    return false;
  }
}
