/*
 * Drives the side drawer. It shows the user's name and avatar or a login prompt, scales and fades
 * the drawer and the main content while sliding, reports item selections to the host activity, and
 * takes a location fix. onAttach requires the activity to implement NavigationDrawerCallbacks, and
 * setUp must supply the DrawerLayout before slide, open and close handling takes effect. The
 * location proxy is created in onCreate, asked for updates in onCreateView, and destroyed and
 * nulled by stopLocation. stopLocation runs once a fix with a city arrives and on every pause. A
 * successful fix stores latitude, longitude, city and country in preferences and starts
 * NotifyService.
 */
package cn.tordedor.gopanda.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.LoginActivity;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.service.NotifyService;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.PreferenceUtil;
import cn.tordedor.gopanda.util.UserUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.nineoldandroids.view.ViewHelper;

import java.util.Calendar;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment implements AMapLocationListener {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks callbacks;

	/**
	 * Set only by setUp, so it is null before that call.
	 */
	DrawerLayout drawerLayout;
	private ListView drawerListView;
	private View drawerView;

	/**
	 * Restored from saved state in onCreate and written back in onSaveInstanceState.
	 */
	private int selectedPosition = 0;

	TextView userNameView;
	/**
	 * Becomes null after stopLocation.
	 */
	private LocationManagerProxy locationManager;
	ImageView avatarView;
	private TextView copyrightView;

	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
		}
		locationManager = LocationManagerProxy.getInstance(getActivity());
		// Reports the restored position through callbacks, which onAttach set before onCreate. The
		// list-check and drawer-close steps act only if those fields are already set.
		selectItem(selectedPosition);
	}

	private void initLocation() {
		LogUtil.debug("loc", "location init ");
		// Removing any earlier registration first keeps a recreated view from registering this
		// listener twice.
		locationManager.removeUpdates(this);
		// Requests updates from the "lbs" provider with this fragment as listener, then turns GPS
		// off.
		locationManager.requestLocationData("lbs",
				1000, 15, this);
		locationManager.setGpsEnable(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			view.setPadding(0, DensityUtil.dip2px(getActivity(), 25f), 0, 0);
		}
		userNameView = (TextView) view.findViewById(R.id.tv_user_name);
		avatarView = (ImageView) view.findViewById(R.id.tv_user_avatar);
		copyrightView = (TextView) view.findViewById(R.id.tv_copyright);
		initLocation();

		// The year comes from the device calendar each time the view is created.
		copyrightView.setText(String
				.format("©2011-%s Example Corp", Calendar.getInstance()
						.get(Calendar.YEAR)));
		// The same name and avatar logic runs again in onDrawerOpened, so the header reflects a
		// login made after the view was built.
		if (UserUtil.isLoggedIn()) {
			userNameView.setText(UserUtil.getUserName());
			User user = UserUtil.getUser(getActivity());
			if (!TextUtils.isEmpty(user.getIcon())) {
				loadAvatar(user.getIcon());
			} else {
				avatarView.setImageResource(R.drawable.com_header);
			}
		} else {
			userNameView.setText("登录/注册");
			avatarView.setImageResource(R.drawable.com_header);
		}
		// A tap opens login only when logged out and closes the drawer either way, which needs
		// drawerLayout from setUp.
		userNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserUtil.isLoggedIn()) {
					startActivity(LoginActivity.createIntent(getActivity()));
				}
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		});
		return view;
	}

	/**
	 * Decodes the icon as NO_WRAP Base64. Malformed Base64 throws IllegalArgumentException and
	 * falls back to the default image. Bytes that are not a decodable image give a null bitmap and
	 * leave the current image in place.
	 */
	private void loadAvatar(String base64Str) {
		byte[] bytes;
		try {
			bytes = Base64.decode(base64Str, Base64.NO_WRAP);
			Bitmap bitmap = BitmapFactory
					.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null) {
				avatarView.setImageBitmap(bitmap);
			}
		} catch (IllegalArgumentException e) {
			avatarView.setImageResource(R.drawable.com_header);
		}

	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// The drawer view is looked up in the activity by the fragment's own id.
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View content = NavigationDrawerFragment.this.drawerLayout
						.getChildAt(0);
				// Worked values: closed, slideOffset 0, gives content scale 1, drawer scale 0.7,
				// alpha 0, no shift. Half open, 0.5, gives 0.9, 0.85, alpha 0.4 and a shift of
				// half the drawer width. Fully open gives 0.8, 1, alpha 0.8 and a shift of the
				// full drawer width.
				float scale = 1 - slideOffset;
				float rightScale = 0.8f + scale * 0.2f;
				float leftScale = 1 - 0.3f * scale;
				ViewHelper.setScaleX(drawerView, leftScale);
				ViewHelper.setScaleY(drawerView, leftScale);
				ViewHelper.setAlpha(drawerView, 0.8f * slideOffset);
				ViewHelper.setTranslationX(content, drawerView.getMeasuredWidth()
						* (1 - scale));
				// Pivoting at the left edge and mid-height makes the content shrink toward its
				// left side as it moves right.
				ViewHelper.setPivotX(content, 0);
				ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
				content.invalidate();
				ViewHelper.setScaleX(content, rightScale);
				ViewHelper.setScaleY(content, rightScale);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// The isAdded check keeps getActivity and the views from being used once the
				// fragment is detached.
				if (isAdded()) {
					MainActivity.setDrawerLockMode(getActivity(), 2);
					if (UserUtil.isLoggedIn()) {
						userNameView.setText(UserUtil.getUserName());
						User user = UserUtil.getUser(getActivity());
						if (!TextUtils.isEmpty(user.getIcon())) {
							loadAvatar(user.getIcon());
						} else {
							avatarView.setImageResource(R.drawable.com_header);
						}
					} else {
						userNameView.setText("登录/注册");
						avatarView.setImageResource(R.drawable.com_header);
					}
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				if (isAdded()) {
					MainActivity.setDrawerLockMode(getActivity(), 1);
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
	}

	/**
	 * Stores the position, checks the row, closes the drawer and notifies the activity; each step
	 * is skipped when its target is null.
	 */
	private void selectItem(int position) {
		selectedPosition = position;
		if (drawerListView != null) {
			drawerListView.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here, at attach time, with a
			// clearer message.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing callbacks stops selectItem from reporting to a detached activity.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_example) {
			Toast.makeText(getActivity(), "Example action.", Toast.LENGTH_SHORT)
					.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		LogUtil.debug("loc", "location changed");
		if (location != null) {
			// Only readings whose error code is 0 are used. Latitude and longitude are saved even
			// when the city is null, so later readings keep overwriting them.
			if (location.getAMapException().getErrorCode() == 0) {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				LogUtil.debug("lat", "city==" + location.getLatitude());
				LogUtil.debug("lan", "city==" + location.getLongitude());
				PreferenceUtil.putString(getActivity(), "location", "latitude", geoLat.toString());
				PreferenceUtil.putString(getActivity(), "location", "longitude", geoLng.toString());
				String city = location.getCity();
				if (city != null) {
					LogUtil.debug("loc", "city==" + location.getCity());
					// Drops the last character whenever 市 appears anywhere in the name, so a name
					// ending in 市 loses that suffix.
					if (city.contains("市")) {
						city = city.substring(0, city.length() - 1);
					}
					// Stopping here ends updates after the first reading that carries a city, so
					// the values below and the service start happen once per request.
					stopLocation();
					
					PreferenceUtil.putString(getActivity(),
							"location",
							"city", city);
					PreferenceUtil.putString(getActivity(),
							"location",
							"nation", location.getCountry());
					getActivity().startService(
							new Intent(getActivity(), NotifyService.class));
				}

			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		LogUtil.debug("loc", "old location changed");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		LogUtil.debug("loc", "onStatusChanged ");
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtil.debug("loc", "onProviderEnabled ");
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtil.debug("loc", "onProviderDisabled ");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every pause destroys and nulls the proxy, and only onCreate creates it again.
		stopLocation();
		// The page-end event pairs with the page-start event sent in onResume under the same page
		// name.
		com.umeng.analytics.MobclickAgent.onPageEnd("侧滑菜单");
	}

	/**
	 * 暂停定位
	 */
	public void stopLocation() {
		// The null check lets stopLocation run twice, after a fix and again on pause, without
		// touching a destroyed proxy.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("侧滑菜单");
	}
	
	
}
