/*
 * Two-tab host. onCreate adds the tabs in the order merchants, then discounts, so their positions
 * are 0 and 1. Selecting a tab passes its position to showFragment. The overrides map position 0
 * to MerchantSearchFragment and any other position to RewardsFragment, both with null arguments
 * and the same container.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.MerchantSearchFragment;
import cn.tordedor.gopanda.fragment.RewardsFragment;

/**
 * 我的收藏: tab 0 the favourite merchants (MerchantSearchFragment, which sends useFavList for this
 * host), tab 1 the claimed discounts (RewardsFragment).
 */
public class MyFavoritesActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorites);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// The order of the addTab calls fixes each tab's position, and getFragmentClass depends on
		// that order.
		tabLayout.addTab(tabLayout.newTab().setText(R.string.rw_fav_merchants));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.rw_fav_discounts));
		// Only a change of selection calls showFragment; unselecting or reselecting a tab does
		// nothing.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				showFragment(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, MyFavoritesActivity.class);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		// Any position other than 0, for example 1, gives RewardsFragment.
		return position == 0 ? MerchantSearchFragment.class : RewardsFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		return null;
	}

	@Override
	protected int getContainerId(int position) {
		return R.id.fragment_container;
	}
}
