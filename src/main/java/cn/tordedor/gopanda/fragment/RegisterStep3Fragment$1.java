package cn.tordedor.gopanda.fragment;

import android.content.Intent;

import cn.tordedor.gopanda.activity.BaseFragmentActivity;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import rx.Observer;

/**
 * Handles the updateUser response on the main thread.
 */
class RegisterStep3Fragment$1 implements Observer<Result> {
  final RegisterStep3Fragment fragment;

  RegisterStep3Fragment$1(RegisterStep3Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable e) {
    // All UI work is skipped once the fragment is detached or its activity is finishing. In that
    // case the progress dialog is not dismissed here.
    if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing())
        && (this.fragment.isAdded())) {
      ((BaseFragmentActivity) this.fragment.getActivity()).dismissLoading();
      // The error's message is shown as is.
      ToastUtil.showToast(this.fragment.getActivity(), true, e.getMessage());
    }
  }

  @Override
  public void onNext(Result result) {
    if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing())
        && (this.fragment.isAdded())) {
      ((BaseFragmentActivity) this.fragment.getActivity()).dismissLoading();
      Header header = result.getHeader();
      // Status 0 shows the server's message and stays on this page. Status 1 stores the name and
      // moves to the main screen. Any other status only dismisses the dialog.
      switch (header.getStatus()) {
        case 0:
          ToastUtil.showToast(this.fragment.getActivity(), true, header.getMessage());
          break;
        case 1:
          PrefsUtil.putString(this.fragment.getActivity(), "user", "name",
              this.fragment.name);
          ToastUtil.showToast(this.fragment.getActivity(), false, "注册信息更新成功");
          // finish only schedules closing, so the activity can still build and start the intent
          // below.
          this.fragment.getActivity().finish();
          Intent intent = MainActivity.newIntent(this.fragment.getActivity());
          // If MainActivity is already in the task, the activities above it are cleared.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          this.fragment.startActivity(intent);
          break;
        default:
          break;
      }
    }
  }
}
