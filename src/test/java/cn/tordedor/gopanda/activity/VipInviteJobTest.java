/*
 * Runs the rewards tab of MainActivity for a seeded gold-card member: its 会员卡 row opens
 * MyVipInfoActivity with that user's level, name and card number, and its 邀请有礼 row opens the
 * invite page. It then switches to a fresh user from newUser(). For that user the same row opens
 * ResetNameActivity, which refuses an empty name and saves a new one.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The VIP card (name asked first when the member has none) and the invite page. */
public class VipInviteJobTest extends AppTest {

	@Test
	public void vipCardAfterNameAndInvite() throws Exception {
		login("13800000001");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = main.myRewardsFragment.getView();
		// memberLevel fills in asynchronously; waiting for 金卡 keeps the click below from running
		// before the level is known.
		waitFor(() -> "金卡".equals(main.myRewardsFragment.memberLevel));
		click(tab, "会员卡");
		final MyVipInfoActivity card = open(main, MyVipInfoActivity.class);
		Map<String, Object> panda = user("13800000001");
		waitFor(() -> "金卡".equals(card.levelTv.getText().toString()));
		// Name and card number are joined into one string so that a mismatch reports both.
		assertEquals(panda.get("name") + " " + panda.get("cardNo"), card.nameTv.getText() + " " + card.cardNoTv.getText());
		click(tab, "邀请有礼");
		InviteRewardsActivity invite = open(main, InviteRewardsActivity.class);
		assertTrue(texts(invite).contains(invite.getString(R.string.rw_invite_text)));

		String mobile = newUser();
		switchTo(mobile);
		MainActivity nameless = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab2 = nameless.myRewardsFragment.getView();
		click(tab2, "会员卡");
		final ResetNameActivity name = open(nameless, ResetNameActivity.class);
		name.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入你的姓名", lastToast());
		((EditText) name.findViewById(R.id.et_name)).setText("熊猫新人");
		name.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> name.isFinishing());
		assertEquals("姓名设置成功 熊猫新人", lastToast() + " " + user(mobile).get("name"));
		click(tab2, "会员卡");
		// Once the name is set the row starts no activity, and only the toast says the card is not
		// yet open.
		assertNull(next(nameless, null));
		assertEquals("你的会员卡服务尚未开通，敬请期待", lastToast());
	}
}
