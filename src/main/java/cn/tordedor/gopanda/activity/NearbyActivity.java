/*
 * Shows nearby deals for one city by hosting MerchantListFragment through the base fragment
 * activity. On creation it picks the city in this order: a saved "opened_city" preference, then
 * the located city if it is served, otherwise a default city. A non-empty "name" intent extra
 * overrides that choice, and each choice is written back to the preference. Tapping the city label
 * opens CityActivity for a result, and the returned name updates the label, the preference and the
 * fragment. Both back paths close the fragment's popup first, if one is showing.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.MerchantListFragment;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.Arrays;

/**
 * 附近优惠页面
 */
public class NearbyActivity extends BaseFragmentActivity {

	/**
	 * Holds the city resolved in onCreate; onActivityResult updates the label and the preference
	 * but not this field.
	 */
	public String openedCity;
	private TextView cityView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);

		cityView = (TextView) findViewById(R.id.city);

		// A stored choice wins outright and skips the served-city check below.
		openedCity = PrefsUtil.getString(this, "location", "opened_city");
		if (TextUtils.isEmpty(openedCity)) {
			String city = PrefsUtil.getString(this, "location", "city");
			// Served cities are stored as one comma-separated string, so "A,B" gives ["A","B"],
			// and only an exact whole-name match counts. Before any list is stored, a located city
			// is taken as it is.
			String openedCities = PrefsUtil.getString(this, "openedCity", "cityName");
			if (TextUtils.isEmpty(city) || openedCities != null && !Arrays.asList(openedCities.split(",")).contains(city)) {
				// the located city is not served yet, fall back to a default destination
				cityView.setText("首尔");
				ToastUtil.showToast(this, true, "当前城市暂未开放，已为您切换至热门目的地");
			} else {
				cityView.setText(city);
			}
			// Reads the label back, so both branches store exactly what is shown, with outer
			// whitespace trimmed.
			openedCity = cityView.getText().toString().trim();
			PrefsUtil.putString(this, "location", "opened_city", openedCity);
		} else {
			cityView.setText(openedCity);
		}
		// The "name" extra is applied last, so it replaces whatever was resolved above and is
		// saved as well.
		if (getIntent() != null) {
			String name = getIntent().getStringExtra("name");
			if (!TextUtils.isEmpty(name)) {
				cityView.setText(name);
				openedCity = name;
				PrefsUtil.putString(this, "location", "opened_city", openedCity);
			}
		}
		cityView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 is the only one onActivityResult acts on.
				startActivityForResult(CityActivity.newIntent(NearbyActivity.this), 1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		logAccess("附近优惠", "", "");
	}

	@Override
	protected void setupTitle() {
		setTitleById(R.id.nearby_title);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		return MerchantListFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		return null;
	}

	@Override
	protected int getTitleRes(int position) {
		return R.id.nearby_title;
	}
	
	public static Intent newIntent(Context context) {
		return new Intent(context, NearbyActivity.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// A cancelled pick or a missing data intent leaves the label, preference and list
			// unchanged.
			if (resultCode != RESULT_CANCELED && data != null) {
				String name = data.getStringExtra("name");
				cityView.setText(name);
				// The cast that follows relies on getFragmentClass returning MerchantListFragment
				// for every position.
				PrefsUtil.putString(this, "location", "opened_city", name);
				((MerchantListFragment)currentFragment).changeCity(name);
			}
		}
	}
	
	@Override
	public void back(View v) {
		// back() and onBackPressed follow the same rule: one press closes an open popup, and a
		// second press leaves the screen.
		MerchantListFragment fg = (MerchantListFragment)currentFragment;
		if (fg.popupWindow != null && fg.popupWindow.isShowing()) {
			fg.popupWindow.dismiss();
		} else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		MerchantListFragment fg = (MerchantListFragment)currentFragment;
		if (fg.popupWindow != null && fg.popupWindow.isShowing()) {
			fg.popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	
	public void scan(View v) {
		startActivity(MipcaActivityCapture.createIntent(this));
	}
	
	public void search(View v) {
		startActivity(SearchActivity.newIntent(this));
	}
	
}
