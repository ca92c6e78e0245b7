/*
 * Shows the logged-in user's phone number, portrait, points balance and unread message count, and
 * keeps them current. onCreateView looks up the views, wires the settings and message-center taps,
 * loads user data only when logged in, always loads the message count and registers four broadcast
 * receivers on the activity. onDestroyView unregisters those same four. The three network loads
 * run independently of each other; each drops errors without any message. memberLevel is public
 * state filled in by a later response.
 */
package cn.tordedor.gopanda.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.NotifyCenterActivity;
import cn.tordedor.gopanda.activity.SettingActivity;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Notify;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的奖励 (tab 4 of MainActivity). The rows of fragment_my_rewards call MainActivity's open*
 * handlers and changePortrait through android:onClick; settings and messages are wired here.
 */
public class MyRewardsFragment extends Fragment {

	/**
	 * From appQueryMemberCardInfo; MainActivity.openMyVip opens the card only when it is non-empty.
	 */
	public String memberLevel;
	TextView phoneTv;
	ImageView portraitIv;
	TextView pointsTv;
	TextView unreadTv;

	/**
	 * Kept in fields so onDestroyView can unregister the exact instances registered in
	 * onCreateView.
	 */
	private LoginReceiver loginReceiver;
	private PointChangeReceiver pointChangeReceiver;
	private ReadNotifyReceiver readNotifyReceiver;
	private UserInfoReceiver userInfoReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_rewards, container, false);
		phoneTv = (TextView) view.findViewById(R.id.phone_num_tv);
		portraitIv = (ImageView) view.findViewById(R.id.user_portrait_iv);
		pointsTv = (TextView) view.findViewById(R.id.points_number);
		unreadTv = (TextView) view.findViewById(R.id.tv_msg_count);
		view.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SettingActivity.newIntent(getActivity()));
			}
		});
		view.findViewById(R.id.vg_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(NotifyCenterActivity.newIntent(getActivity()));
			}
		});

		// A logged-out user gets no phone number, portrait or points, but the unread count is
		// still requested below.
		if (UserUtil.isLoggedIn()) {
			phoneTv.setText(UserUtil.getPhone());
			User user = UserUtil.loadUser(getActivity());
			// The stored icon is a Base64 image; when it is empty, sex "0" gets the male default
			// and any other value, null included, the female one.
			if (!TextUtils.isEmpty(user.getIcon())) {
				loadPortrait(user.getIcon(), user);
			} else {
				portraitIv.setImageResource("0".equals(user.getSex()) ? R.drawable.icon_head_male
						: R.drawable.icon_head_female);
			}
			// Passing false makes loadRewards query the member level as well.
			loadRewards(false);
		}
		loadNotifyMessages();

		// Each receiver is handed this fragment.
		loginReceiver = new LoginReceiver(this);
		pointChangeReceiver = new PointChangeReceiver(this);
		readNotifyReceiver = new ReadNotifyReceiver(this);
		userInfoReceiver = new UserInfoReceiver(this);
		// The receivers are registered on the activity only while the view exists; each
		// registration must stay matched by an unregister in onDestroyView.
		getActivity().registerReceiver(loginReceiver, new IntentFilter("cn.tordedor.gopanda.login"));
		getActivity().registerReceiver(pointChangeReceiver,
				new IntentFilter("cn.tordedor.gopanda.point.change"));
		getActivity().registerReceiver(readNotifyReceiver,
				new IntentFilter("cn.tordedor.gopanda.read.notify"));
		getActivity().registerReceiver(userInfoReceiver,
				new IntentFilter("cn.tordedor.gopanda.userinfo.change"));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(loginReceiver);
		getActivity().unregisterReceiver(pointChangeReceiver);
		getActivity().unregisterReceiver(readNotifyReceiver);
		getActivity().unregisterReceiver(userInfoReceiver);
	}

	/**
	 * Shows the points balance of appMyRewards. The flag is true after a points change, which
	 * leaves the member level as it is; otherwise the member card is queried too.
	 */
	public void loadRewards(boolean pointsChanged) {
		Request request = new Request();
		request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appMyRewards.action")));
		NetConstant.getRestAdapter().create(GoPandaService.class)
				.getMyRewards(request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Result result) {
						// A failed status, a missing body or empty points leave the previous text
						// in place.
						if (result.getHeader().getStatus() == 1 && result.getBody() != null
								&& !TextUtils.isEmpty(result.getBody().getPoints())) {
							pointsTv.setText(result.getBody().getPoints());
						}
					}
				});
		// The member level request starts right away, in parallel with the rewards request, not
		// after its reply.
		if (!pointsChanged) {
			loadMemberLevel();
		}
	}

	private void loadMemberLevel() {
		Request request = new Request();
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
					}

					@Override
					public void onNext(Result result) {
						if (result.getHeader().getStatus() == 1 && result.getBody() != null) {
							// Overwritten only on status 1; until a reply arrives it keeps its
							// earlier value, null at first.
							memberLevel = result.getBody().getMemberLevel();
						}
					}
				});
	}

	/**
	 * Counts the unread messages (isRead "0") of the first page of appGetMsgList into
	 * AppConfig.unreadNotifyCount, as NotifyService does, shows it and tells MainActivity's dot
	 * through msg.dot.
	 */
	public void loadNotifyMessages() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("header",
				new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGetMsgList.action")));
		RequestBody body = new RequestBody();
		// Only the first page, up to 20 messages from index 0, is counted, so unread messages
		// beyond it are not included.
		body.setCurrentIndex(0);
		body.setPageSize(20);
		params.put("body", body);
		NetConstant.getRestAdapter().create(GoPandaService.class).getNotifyMsg(params, new Callback<Result>() {
			@Override
			public void success(Result result, Response response) {
				Body resultBody = result.getBody();
				// The reply can arrive after the fragment is detached; getActivity is then null,
				// and the update and broadcast are skipped.
				if (getActivity() != null && result.getHeader().getStatus() == 1 && resultBody != null) {
					int unread = 0;
					if (resultBody.getMsgList() != null) {
						for (Notify notify : resultBody.getMsgList()) {
							if ("0".equals(notify.getIsRead())) {
								unread++;
							}
						}
					}
					// Stored in the shared static so other screens can read the same number.
					AppConfig.unreadNotifyCount = unread;
					showUnreadCount(String.valueOf(AppConfig.unreadNotifyCount));
					getActivity().sendBroadcast(new Intent("cn.tordedor.gopanda.msg.dot"));
				}
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * Malformed Base64 falls back to the default portrait of the user's sex ("0" male). Valid
	 * Base64 that is not an image leaves the view unchanged.
	 */
	public void loadPortrait(String icon, User user) {
		try {
			byte[] bytes = Base64.decode(icon, Base64.NO_WRAP);
			// decodeByteArray returns null for bytes that are not an image, which leaves the
			// current picture.
			Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bm != null) {
				portraitIv.setImageBitmap(bm);
			}
		} catch (IllegalArgumentException e) {
			portraitIv.setImageResource("0".equals(user.getSex()) ? R.drawable.icon_head_male
					: R.drawable.icon_head_female);
		}
	}

	public void showUnreadCount(String count) {
		unreadTv.setText(count);
		// The count must be integer text: "0" hides the badge and "3" shows it; text that does not
		// parse throws here.
		unreadTv.setVisibility(Integer.valueOf(count) > 0 ? View.VISIBLE : View.GONE);
	}
}
