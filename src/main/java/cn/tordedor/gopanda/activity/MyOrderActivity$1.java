package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import rx.Observer;

/**
 * Receives the refund result on the main thread and always dismisses the loading indicator first.
 */
class MyOrderActivity$1 implements Observer<Result> {
    final MyOrderActivity activity;

    MyOrderActivity$1(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        this.activity.dismissLoading();
        LogUtil.log("refund-error-------", e.toString());
        ToastUtil.showToast(this.activity, true, "退款申请提交失败,稍后再试");
    }

    @Override
    public void onNext(Result result) {
        this.activity.dismissLoading();
        Header header = result.getHeader();
        // Status 0 shows the server's message, and status 1 closes the screen. Any other status
        // closes the indicator without any message.
        switch(header.getStatus()) {
            case 0:
                ToastUtil.showToast(this.activity, true, header.getMessage());
                break;
            case 1:
                ToastUtil.showToast(this.activity, false, "退款申请提交成功");
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
