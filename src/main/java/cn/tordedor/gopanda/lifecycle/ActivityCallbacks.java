package cn.tordedor.gopanda.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks, dispatched by hand on API levels below 14.
 */
public interface ActivityCallbacks {

    /**
     * See {@link android.app.Application.ActivityLifecycleCallbacks#onActivityCreated(Activity, Bundle)}
     *
     * @param activity           the newly created Activity.
     * @param savedInstanceState the saved state bundle.
     */
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    /**
     * See {@link android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(Activity)}
     *
     * @param activity the Activity that has been started.
     */
    void onActivityStarted(Activity activity);

    /**
     * See {@link android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(Activity)}
     *
     * @param activity the Activity whose execution has been resumed.
     */
    void onActivityResumed(Activity activity);

    /**
     * See
     * {@link android.app.Application.ActivityLifecycleCallbacks#onActivitySaveInstanceState(Activity, Bundle)}
     *
     * @param activity the Activity whose state is being saved.
     * @param outState the location to store the state bundle.
     */
    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    /**
     * See {@link android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(Activity)}
     *
     * @param activity the Activity whose execution has been paused.
     */
    void onActivityPaused(Activity activity);

    /**
     * See {@link android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(Activity)}
     *
     * @param activity the Activity that has been stopped.
     */
    void onActivityStopped(Activity activity);

    /**
     * See {@link android.app.Application.ActivityLifecycleCallbacks#onActivityDestroyed(Activity)}
     *
     * @param activity the Activity that is being destroyed.
     */
    void onActivityDestroyed(Activity activity);
}
