/*
 * Single shared fan-out point for activity lifecycle events. Each ActivityCallbacks method copies
 * the listener list under its lock, then calls the same method on every listener in the copy, in
 * list order. The lock is held only while copying, so listeners run unlocked, and a change to the
 * list during a dispatch takes effect only from the next event.
 */
package cn.tordedor.gopanda.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class LifecycleDispatcher implements ActivityCallbacks {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final LifecycleDispatcher instance = new LifecycleDispatcher();

    public static LifecycleDispatcher getInstance() {
        return instance;
    }

    /**
     * Guarded by its own monitor; the only read in this class goes through snapshotCallbacks.
     */
    private ArrayList<ActivityCallbacks> callbacks = new ArrayList<ActivityCallbacks>();

    private LifecycleDispatcher() {
    }

    // Returns null when no callbacks are registered
    private Object[] snapshotCallbacks() {
        synchronized (callbacks) {
            // toArray copies into a new Object[], which is why each dispatch casts the elements
            // back to ActivityCallbacks.
            return (callbacks.size() > 0) ? callbacks.toArray() : null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstance) {
        // With no listeners the snapshot is null, and the event is dropped without a loop.
        Object[] snapshot = snapshotCallbacks();
        if (snapshot != null) {
            for (Object callback : snapshot) {
                ((ActivityCallbacks) callback).onActivityCreated(activity, savedInstance);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] snapshot = snapshotCallbacks();
        if (snapshot != null) {
            for (Object callback : snapshot) {
                ((ActivityCallbacks) callback).onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] snapshot = snapshotCallbacks();
        if (snapshot != null) {
            for (Object callback : snapshot) {
                ((ActivityCallbacks) callback).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] snapshot = snapshotCallbacks();
        if (snapshot != null) {
            for (Object callback : snapshot) {
                ((ActivityCallbacks) callback).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] snapshot = snapshotCallbacks();
        if (snapshot != null) {
            for (Object callback : snapshot) {
                ((ActivityCallbacks) callback).onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The same outState bundle is passed to every listener in turn, so entries added by one
        // are visible to the next.
        Object[] snapshot = snapshotCallbacks();
        if (snapshot != null) {
            for (Object callback : snapshot) {
                ((ActivityCallbacks) callback).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] snapshot = snapshotCallbacks();
        if (snapshot != null) {
            for (Object callback : snapshot) {
                ((ActivityCallbacks) callback).onActivityDestroyed(activity);
            }
        }
    }
}
