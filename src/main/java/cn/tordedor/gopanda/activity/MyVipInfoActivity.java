/*
 * onCreate finds the three text views and shows the stored user's name straight away. It then
 * shows a loading indicator and sends one appQueryMemberCardInfo request. The reply is handled on
 * the main thread: it first hides the indicator, then either toasts the server message for status
 * 0 or fills in the level and card number for status 1. A network error hides the indicator and
 * shows the net_error toast.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 会员卡: the member's name with the level and card number of appQueryMemberCardInfo.
 */
public class MyVipInfoActivity extends BaseActivity {

	TextView nameTv;
	TextView levelTv;
	TextView cardNoTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vip_info);
		nameTv = (TextView) findViewById(R.id.tv_name);
		levelTv = (TextView) findViewById(R.id.tv_member_level);
		cardNoTv = (TextView) findViewById(R.id.tv_card_no);
		nameTv.setText(UserUtil.loadUser(this).getName());
		// Shown before the request starts, so that either callback can dismiss it.
		showLoading(getString(R.string.loading));
		loadMemberCard();
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, MyVipInfoActivity.class);
	}

	private void loadMemberCard() {
		Request request = new Request();
		// The header carries the submit time and a signature computed from the action name.
		request.setHeader(new Header(NetConstant.getSubmitTime(),
				NetConstant.genSign("appQueryMemberCardInfo.action")));
		NetConstant.getRestAdapter().create(GoPandaService.class)
				.queryMemberCardInfo(request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						dismissLoading();
						ToastUtil.showToastRes(MyVipInfoActivity.this, true, R.string.net_error);
					}

					@Override
					public void onNext(Result result) {
						dismissLoading();
						Header header = result.getHeader();
						Body body = result.getBody();
						// For any status other than 0 or 1, the only visible effect is that the
						// indicator is hidden.
						switch (header.getStatus()) {
						case 0:
							ToastUtil.showToast(MyVipInfoActivity.this, true, header.getMessage());
							break;
						case 1:
							// On a successful reply without a body, the two texts keep what the
							// layout gave them.
							if (body != null) {
								levelTv.setText(body.getMemberLevel());
								cardNoTv.setText(body.getCardNo());
							}
							break;
						}
					}
				});
	}
}
