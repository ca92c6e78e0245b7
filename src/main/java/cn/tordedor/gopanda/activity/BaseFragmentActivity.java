package cn.tordedor.gopanda.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.tordedor.gopanda.R;

/**
 * Hosts one fragment at a time in a container. Once the subclass sets its layout, initViews runs
 * by itself; by default it sets up the title and shows the default fragment.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * The fragment shown last by showFragment.
     */
    protected Fragment currentFragment;

    private TextView titleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    protected void initViews() {
        setupTitle();
        showDefaultFragment();
    }

    protected void setupTitle() {
        int titleViewId = getTitleRes(0);
        if (titleViewId != 0) {
            setTitleById(titleViewId);
        }
    }

    /**
     * Id of the title TextView for the given fragment; 0 means none.
     */
    protected int getTitleRes(int position) {
        return 0;
    }

    protected void showDefaultFragment() {
        showFragment(0);
    }

    protected abstract Class<? extends Fragment> getFragmentClass(int position);

    protected abstract Bundle getFragmentArgs(int position);

    protected int getContainerId(int position) {
        return R.id.container_content_main;
    }

    /**
     * Replaces the container's content with a new instance of getFragmentClass(position). A null
     * class shows nothing.
     */
    public void showFragment(int position) {
        Class<? extends Fragment> fragmentClass = getFragmentClass(position);
        if (fragmentClass == null) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(),
                getFragmentArgs(position));
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(position), fragment)
                .commit();
        currentFragment = fragment;
    }

    /**
     * Makes the TextView with this id the title that setTitleText writes.
     */
    public void setTitleById(int titleViewId) {
        titleView = (TextView) findViewById(titleViewId);
    }

    /**
     * Shows the text in the title view, or as the activity title while the layout has none.
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    public void sendAccessLog(String page, String obj, String type) {
        logAccess(page, obj, type);
    }
}
