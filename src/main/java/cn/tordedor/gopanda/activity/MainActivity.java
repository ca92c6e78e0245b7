/*
 * Runs the main tabbed screen: five fragments in a ViewPager are linked to a TabLayout, the
 * toolbar shows the current city, and many click handlers open other activities, sending users who
 * are not logged in to login first where required. onCreate binds views, checks permissions, fills
 * AppConfig device fields, sets up push with an alias and topic that depend on login state, caches
 * a logo file, restores the city, builds the fragments and tabs, and starts network location
 * unless it was opened on tab 1. The city is shared state: it is held in the city field, saved in
 * prefs under "location"/"city", and pushed to the fragments by changeCity. changeCity runs after
 * CityActivity returns, from selectCity, or when a location fix is geocoded to a city in the
 * opened list. Location updates stop after the first resolved locality or when the activity is
 * destroyed.
 */
package cn.tordedor.gopanda.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.BestDiscountCountryFragment;
import cn.tordedor.gopanda.fragment.MainFragment;
import cn.tordedor.gopanda.fragment.MerchantListFragment;
import cn.tordedor.gopanda.fragment.MyRewardsFragment;
import cn.tordedor.gopanda.fragment.SpecialDiscountFragment;
import cn.tordedor.gopanda.model.GeoLocation;
import cn.tordedor.gopanda.model.GeoResult;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.GeoLocationResult;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.service.NotifyService;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RestAdapter;

import rx.Observer;

public class MainActivity extends AvatarPickerActivity implements AMapLocationListener {

    /**
     * Carries no extras, so onCreate reads index 0 and keeps the city saved in prefs.
     */
    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, MainActivity.class);
    }

    /**
     * Opens on tab 1 with the given city, which onCreate saves and shows. Because the index is 1,
     * onCreate skips startLocation, so a location fix cannot replace the chosen city. CLEAR_TOP
     * removes activities above an existing MainActivity in the task.
     */
    public static Intent newIntent(Context ctx, String cityName) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("city", cityName);
        intent.putExtra("index", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.locationTv)
    TextView locationTv;

    @Bind(R.id.tv_msg_dot)
    TextView tv_msg_dot;

    /**
     * These fragments are kept in fields so that changeCity, the tab listener and openMyVip can
     * call them directly.
     */
    private MerchantListFragment merchantListFragment;
    private MainFragment mainFragment;
    private SpecialDiscountFragment specialDiscountFragment;
    private BestDiscountCountryFragment bestDiscountCountryFragment;
    private LocationManagerProxy locationManager;

    private TabLayout.Tab homeTab;
    private TabLayout.Tab nearbyTab;
    private TabLayout.Tab categoryTab;
    private TabLayout.Tab bestCountryTab;
    private TabLayout.Tab myRewardsTab;

    /**
     * List order sets each fragment's pager position, which is also its tab position and its index
     * in the icon arrays. Its size bounds the icon loop in onTabSelected.
     */
    List<Fragment> fragments;
    MyRewardsFragment myRewardsFragment;

    /**
     * Set by cacheLogo to the cached logo file. It is set to null if caching throws.
     */
    public static String logoPath;
    /**
     * Stays null until it is restored from prefs or the intent, picked, or located. The tab-1
     * check, search and the category launchers all read it.
     */
    public String city;

    private int selectedIndex;

    private MsgDotReceiver receiver;

    /**
     * Indexed by tab position, as is selectedIcons. The loop in onTabSelected reads index 0 to
     * fragments.size()-1, so each array needs one entry per fragment.
     */
    int[] unselectedIcons = new int[]{R.drawable.tab_home_normal,
            R.drawable.tab_location, R.drawable.tab_categories,
            R.drawable.tab_bs, R.drawable.tab_myrewards};
    int[] selectedIcons = new int[]{R.drawable.tab_home_clicked,
            R.drawable.tab_location_clicked,
            R.drawable.tab_categories_clicked, R.drawable.tab_bs_clicked,
            R.drawable.tab_myrewards_clicked};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must follow setContentView, because the binder looks the views up in the content
        // just set.
        ButterKnife.bind(this);
        logAccess("首页","","");
        checkPermissions();
        initDeviceInfo();
        setSupportActionBar(toolbar);
        // Push registration runs only in the process named after the package; the alias and topic
        // below are set in every process.
        if (isMainProcess()) {
            // Init SDK
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        // The alias is the phone number when logged in and the device id otherwise. The topic is
        // one of two labels chosen by login state.
        MiPushClient.setAlias(this, UserUtil.isLoggedIn()?UserUtil.getPhone():(AppConfig.deviceId),null);
        MiPushClient.subscribe(this, UserUtil.isLoggedIn()?"已登录":"未登录",null);
        // startLocation needs this instance. stopLocation destroys it and sets the field to null.
        locationManager = LocationManagerProxy.getInstance(this);
        UmengUpdateAgent.update(this);
        MobclickAgent.openActivityDurationTrack(false);
        // 缓存logo图片
        cacheLogo();

        // The saved city is applied first, then a non-empty "city" extra overrides it and is saved
        // in its place.
        String cityStr = PrefsUtil.getString(this, "location", "city");
        if (!TextUtils.isEmpty(cityStr)) {
            locationTv.setText(cityStr);
            this.city=cityStr;
        }

        if (getIntent() != null) {
            // The index defaults to 0 (home) and decides both the first page and whether location
            // starts.
            selectedIndex = getIntent().getIntExtra("index", 0);
            String cityExtra = getIntent().getStringExtra("city");
            if (!TextUtils.isEmpty(cityExtra)) {
                PrefsUtil.putString(this, "location", "city", cityExtra);
                locationTv.setText(cityExtra);
                this.city=cityExtra;
            }
        }

        initFragments();
        setupTabs(selectedIndex);
        // Tab 1 entries arrive with a chosen city, so no location fix is requested.
        if(selectedIndex!=1) {
            startLocation();
        }
        // The receiver is kept in a field so onDestroy can unregister it.
        receiver=new MsgDotReceiver(this);
        IntentFilter filter=new IntentFilter("cn.tordedor.gopanda.msg.dot");
        registerReceiver(receiver,filter);

        windowManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The broadcast goes out only when focus is gained. Handler message 100 sends it again.
        if(hasFocus){
            sendBroadcast(new Intent("cn.tordedor.gopanda.window.focus"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location keeps running while paused (e.g. behind a permission dialog) until a city is
        // found or the activity ends.
        stopLocation();
        // Nulling the field after unregistering keeps a second pass from unregistering twice.
        if(receiver!=null){
            unregisterReceiver(receiver);
            receiver=null;
        }
    }

    private void startLocation() {

        LogUtil.log("loc","location init ");
        //开启定位，发送请求
        locationManager.removeUpdates(this);
        // Requests fixes from the AMap network provider, at most every 1000 ms or 15 m of
        // movement, delivered to onLocationChanged(AMapLocation).
        locationManager.requestLocationData(
                LocationProviderProxy.AMapNetwork, 1000, 15, this);
        // With GPS disabled, only network positioning is used.
        locationManager.setGpsEnable(false);
    }

    /**
     * Stops updates and releases the locator. The null check lets it run more than once, from
     * onDestroy and after the first city is resolved. Afterwards locationManager is null.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    /**
     * Fragments are built fresh on each onCreate. The add order below fixes their positions 0 to
     * 4.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        merchantListFragment = MerchantListFragment.newInstance(1);
        mainFragment = MainFragment.newInstance(0);
        specialDiscountFragment = new SpecialDiscountFragment();
        bestDiscountCountryFragment = new BestDiscountCountryFragment();
        myRewardsFragment = new MyRewardsFragment();
        fragments.add(mainFragment);
        fragments.add(merchantListFragment);
        fragments.add(specialDiscountFragment);
        fragments.add(bestDiscountCountryFragment);
        fragments.add(myRewardsFragment);
    }

    private void setupTabs(int selectedIndex) {

        // init tabs
        homeTab = tabLayout.newTab().setText("首页");
        nearbyTab = tabLayout.newTab().setText("附近");
        categoryTab = tabLayout.newTab().setText("分类");
        bestCountryTab = tabLayout.newTab().setText("最惠国");
        myRewardsTab = tabLayout.newTab().setText("我的奖励");
        // Home gets its selected icon by hand because it is selected at addTab, before the
        // listener exists, so onTabSelected does not run for it.
        homeTab.setIcon(R.drawable.tab_home_clicked);
        nearbyTab.setIcon(R.drawable.tab_location);
        categoryTab.setIcon(R.drawable.tab_categories);
        bestCountryTab.setIcon(R.drawable.tab_bs);
        myRewardsTab.setIcon(R.drawable.tab_myrewards);
        // 添加标签页
        tabLayout.addTab(homeTab, true);
        tabLayout.addTab(nearbyTab);
        tabLayout.addTab(categoryTab);
        tabLayout.addTab(bestCountryTab);
        tabLayout.addTab(myRewardsTab);
        // 初始化 adapter
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // 标签页点击选择监听器
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tab clicks move the pager, show or hide the toolbar, check the city on tab 1, and
            // reset all icons.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition(), true);
                // Position 4 is the rewards fragment. It reloads rewards when the user is logged
                // in and hides the toolbar; every other tab shows the toolbar.
                if (tab.getPosition() == 4) {
                    if(UserUtil.isLoggedIn())
                        myRewardsFragment.loadRewards(false);
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }
                // Nearby prompts for a city when city is empty, or when an opened list is stored
                // and does not contain city as a substring. For example, "上海" passes against
                // "北京,上海". The picked city returns on request code 1 to onActivityResult.
                if(tab.getPosition()==1){
                    String openedCities = PrefsUtil.getString(MainActivity.this, "openedCity", "cityName");
                    //判断当前城市是否开放
                    if((openedCities!=null && city!=null && !openedCities.contains(city)) ||
                            (TextUtils.isEmpty(city))){
                        ToastUtil.showToast(MainActivity.this,false,"当前城市没有开放，请选择城市");
                        startActivityForResult(CityActivity.newIntent(MainActivity.this),1);
                    }
                }
                // The selected tab takes its selectedIcons entry and every other tab its
                // unselectedIcons entry, so exactly one icon shows as selected.
                for (int i = 0; i < fragments.size(); i++) {
                    if (tab.getPosition() == i) {
                        tab.setIcon(selectedIcons[i]);
                    }else{
                        tabLayout.getTabAt(i).setIcon(unselectedIcons[i]);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 标签页滑动监听器
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            // super keeps the tab strip in step with swipes. Tab clicks also reach here through
            // setCurrentItem in onTabSelected.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if(UserUtil.isLoggedIn()&&position==4)
                    myRewardsFragment.loadRewards(false);
            }
        });
        // A limit of 5 is more than the 4 neighbours any page can have, so every fragment stays
        // alive once created and changeCity reaches live fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        // The listener was added before this call, so starting on a page other than 0 selects the
        // matching tab and reapplies its icons.
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Each permission is requested on its own code: 1 for phone state, 3 for storage, 2 for fine
     * location. An already-granted phone state reads the device id, using "" when it is null.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            // A null device id is stored as an empty string.
            AppConfig.deviceId = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
        // These requests do not wait for an answer; the results arrive in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 (phone state) is handled; storage and location results are ignored.
        // The result arrives after onCreate has returned, so initDeviceInfo has already filled
        // macAddress for the denial fallback.
        switch (requestCode) {
            case 1:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
                        AppConfig.deviceId = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
                    } else {
                        AppConfig.deviceId = AppConfig.macAddress;
                    }
                break;
        }
    }

    /**
     * Parent hook for a picked image. It reads the whole stream through readStream and uploads it
     * as the avatar. Failures are only printed, and a null uri shows a toast saying no app can
     * pick images.
     */
    @Override
    protected void processImage(Uri uri) {

        if (uri != null) {
            try {
                InputStream stream = getContentResolver().openInputStream(uri);
                uploadAvatar(readStream(stream));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.cannot_find_app_to_pick_image_t, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Users who are not logged in go to login instead of the picker.
     */
    public void changePortrait(View v) {
        if(UserUtil.isLoggedIn())
            showPickerDialog(1, true);
        else
            startActivity(LoginActivity.newIntent(this));
    }

    public void nearBy(View view) {
        startActivity(NearbyActivity.newIntent(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Shares request code 1 with the tab-1 prompt, so both are handled by the same branch in
     * onActivityResult.
     */
    @OnClick(R.id.locationTv)
    public void pickCity(View v) {
        startActivityForResult(CityActivity.newIntent(this), 1);
    }

    @OnClick(R.id.search_layout)
    public void search(View v) {
        // The results and their area menu search the city saved as opened_city, as NearbyActivity saves its own.
        PrefsUtil.putString(this, "location", "opened_city", city);
        startActivity(SearchActivity.newIntent(this));
    }

    @OnClick(R.id.scan_layout)
    public void scan(View v) {

        startActivity(MipcaActivityCapture.createIntent(this));

    }

    /**
     * Code 1 applies the "name" extra when the result is not cancelled and has data. All other
     * codes go to the parent, which handles the avatar picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {

            if (resultCode != RESULT_CANCELED && data != null) {
                String cityName = data.getStringExtra("name");
                changeCity(cityName);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The city is saved, shown and stored in the field before the fragments are told, so any
     * fragment that reads it during refresh sees the new value. The merchant list gets the name;
     * the main and special-discount fragments are only refreshed.
     */
    final void changeCity(String cityName) {
        PrefsUtil.putString(this, "location", "city", cityName);
        locationTv.setText(cityName);

        this.city =cityName;
        if (merchantListFragment != null) {
            merchantListFragment.changeCity(cityName);
        }
        if (mainFragment != null) {
            mainFragment.refresh();
        }
        if (specialDiscountFragment != null) {
            specialDiscountFragment.refresh();
        }
    }

    /**
     * After the city changes, the pager moves to tab 1. The page listener then selects that tab,
     * which runs the opened-city check in onTabSelected.
     */
    public void selectCity(String cityName) {
        changeCity(cityName);
        viewPager.setCurrentItem(1);
    }

    /**
     * The logo is written only when the file does not exist yet, as a JPEG at quality 100 under
     * the Mob tools cache path plus "logo.png". Any Throwable sets logoPath to null.
     */
    private void cacheLogo() {
        try {
            logoPath = com.mob.tools.utils.R.getCachePath(this, null) + "logo.png";
            File logoFile = new File(logoPath);
            if (!logoFile.exists()) {
                logoFile.createNewFile();
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notice_logo);
                FileOutputStream stream = new FileOutputStream(logoFile);
                logoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logoPath = null;
        }
    }

    /**
     * Fills AppConfig's static device and app fields. Colons in the MAC become dashes, so
     * "aa:bb:cc" is stored as "aa-bb-cc". All steps share one try block, so a failure such as the
     * package lookup leaves the later version fields and cookie unset.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initDeviceInfo() {
        try {
            AppConfig.model = Build.MODEL == null ? "" : Build.MODEL;
            AppConfig.brand = Build.BRAND == null ? "" : Build.BRAND;
            AppConfig.osVersion = android.os.Build.VERSION.RELEASE;
            String macAddress = getMacAddress();
            AppConfig.macAddress = macAddress == null ? "" : macAddress.replace(":", "-");
            LogUtil.log("mac",AppConfig.macAddress);
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConfig.versionName = pi.versionName;
            AppConfig.versionCode = pi.versionCode + "";
            AppConfig.cookie = PrefsUtil.getString(this,"user","cookie");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever the current Wi-Fi connection info reports, which may be null;
     * initDeviceInfo maps null to an empty string.
     */
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);

        return wifiManager.getConnectionInfo().getMacAddress();

    }

    /**
     * True only when an entry matches both this pid and the package name as its process name, so
     * processes with other names return false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void openMyPoints(View view) {
        if(!UserUtil.isLoggedIn())
            startActivity(LoginActivity.newIntent(this));
        else
            startActivity(MyPointsActivity.createIntent(this));
    }


    public void openMyCoupons(View view) {
        if(!UserUtil.isLoggedIn())
            startActivity(LoginActivity.newIntent(this));
        else
            startActivity(MyCouponActivity.createIntent(this));
    }

    public void openMyFavorites(View view) {
        if(!UserUtil.isLoggedIn())
            startActivity(LoginActivity.newIntent(this));
        else
            startActivity(MyFavoritesActivity.createIntent(this));
    }
    public void openMyOrder(View view){
        if(!UserUtil.isLoggedIn())
            startActivity(LoginActivity.newIntent(this));
        else
            startActivity(MyOrderListActivity.createIntent(this));
    }

    /**
     * Three checks run in order: login, then a non-empty user name (otherwise the name screen
     * opens), then a non-empty memberLevel on the rewards fragment (otherwise a toast appears).
     */
    public void openMyVip(View view) {
        if (!UserUtil.isLoggedIn())
            startActivity(LoginActivity.newIntent(MainActivity.this));
        else {
            User user= UserUtil.loadUser(this);
            if(user.getName()==null || "".equals(user.getName()))
                startActivity(ResetNameActivity.newIntent(this,true));
            else {
                if (myRewardsFragment.memberLevel != null && !"".equals(myRewardsFragment.memberLevel))
                    startActivity(MyVipInfoActivity.createIntent(MainActivity.this));
                else
                    ToastUtil.showToast(MainActivity.this, false, "你的会员卡服务尚未开通，敬请期待");
            }
        }
    }

    public void openInvite(View view) {
        startActivity(InviteRewardsActivity.createIntent(this));
    }
    public void openRewards(View view) {
        startActivity(PrizeExchangeActivity.createIntent(this));
    }

    /**
     * Each category launcher passes a fixed category label and the current city, which may still
     * be null.
     */
    public void openMsd(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "免税店",city));
    }

    public void openMall(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "综合购物",city));
    }

    public void openScp(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "奢侈品",city));
    }

    public void openHotel(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "酒店住宿",city));
    }

    public void openFood(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "餐饮美食",city));
    }
    public void openRecreation(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "休闲娱乐",city));
    }

    public void openBeauty(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "美容化妆",city));
    }

    public void openClothers(View view) {
        startActivity(MerchantListActivity2.newIntent(this, "服饰箱包",city));
    }

    /**
     * Only fixes with error code 0 are used. The coordinates are saved to prefs as strings and
     * then reverse-geocoded through Retrofit. The endpoint comes from the system property
     * gopanda.geoEndpoint, with a built-in default. Geocoding errors are dropped, and location
     * keeps running until a locality is found.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {


        LogUtil.log("loc","location changed");

        if (aMapLocation != null
                && aMapLocation.getAMapException().getErrorCode() == 0) {


            // 获取位置信息
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();

            LogUtil.log("lat","city=="+aMapLocation.getLatitude());
            LogUtil.log("lan","city=="+aMapLocation.getLongitude());

            PrefsUtil.putString(this,"location","latitude",geoLat.toString());
            PrefsUtil.putString(this, "location", "longitude", geoLng.toString());
            // A new adapter and service are built for each fix.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("gopanda.geoEndpoint", "https://maps.google.cn"))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            GoPandaService googleGeoService = restAdapter.create(GoPandaService.class);
            // The query is "lat,lng" from Double's toString, so 31.23 and 121.47 become
            // "31.23,121.47". Results are handled on the main thread because onNext touches views.
            googleGeoService.geocoding(String.format("%s,%s", geoLat,geoLng))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GeoLocationResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(GeoLocationResult geoLocationResult) {

                            // Walks every component type in every result. A "locality" sets
                            // cityName, and a later "country" seen after that saves the nation,
                            // starts NotifyService and returns.
                            List<GeoResult> results = geoLocationResult.getResults();
                            String cityName=null;
                            if (results != null) {
                                for (GeoResult result : results) {
                                    List<GeoLocation> locations = result.getAddress_components();
                                    for (GeoLocation geoLocation : locations) {
                                        for (String type : geoLocation.getTypes()) {
                                            if (type.equals("locality")) {
                                                cityName = geoLocation.getLong_name();
                                                // Any name containing "市" loses its last character,
                                                // so "上海市" becomes "上海".
                                                if (cityName.contains("市"))
                                                    cityName = cityName.substring(0, cityName.length() - 1);

                                                // The label shows the located name before the opened
                                                // check. If the name is rejected and no city is
                                                // saved, the label keeps the located name while the
                                                // city field stays unchanged.
                                                locationTv.setText(cityName);
                                                {//可以检查，只在必需的时候切换
                                                    // Switches city when the name is an exact entry of
                                                    // the comma-separated opened list, e.g. "上海" in
                                                    // "北京,上海", or when no list is stored yet (first
                                                    // run). Otherwise the label reverts to the saved city.
                                                    String openedCities = PrefsUtil.getString(MainActivity.this, "openedCity", "cityName");
                                                    if(openedCities == null || Arrays.asList(openedCities.split(",")).contains(cityName)) {
                                                        city = cityName;
                                                        PrefsUtil.putString(MainActivity.this, "location", "city", cityName);

                                                        changeCity(cityName);
                                                    }else{
                                                        //如果没有开通的某个城市，沿用原城市
                                                        String cityStr = PrefsUtil.getString(MainActivity.this, "location", "city");
                                                        if (!TextUtils.isEmpty(cityStr)) {
                                                            locationTv.setText(cityStr);
                                                            city=cityStr;
                                                        }
                                                    }
                                                }
                                                // This runs on every locality found, and
                                                // stopLocation tolerates repeats because it checks
                                                // for null.
                                                stopLocation();
                                            }else if (type.equals("country")&&cityName!=null) {
                                                PrefsUtil.putString(MainActivity.this, "location", "nation", geoLocation.getLong_name());
                                                //保存定位的城市等信息后，调用服务接口
                                                startService(new Intent(MainActivity.this, NotifyService.class));
                                                // Returning ends onNext, so the remaining results
                                                // are skipped and NotifyService is started at most
                                                // once per response.
                                                return;
                                            }

                                        }
                                    }
                                }
                            }


                        }
                    });
        }

    }

    /**
     * Android LocationListener callbacks required by AMapLocationListener; fixes arrive only
     * through the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    WindowManager windowManager;
    int screenWidth;
    /**
     * Created when the activity is constructed, so messages are handled on that thread. Message
     * 100 re-sends the focus broadcast, and other values are ignored.
     */
    public  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 100:
                    onWindowFocusChanged(true);
                    break;
            }

        }
    };
}
