/*
 * Activity base class that forwards each of its seven lifecycle steps to the shared
 * LifecycleDispatcher. It forwards only when the device runs below API 14, where the framework's
 * Application.ActivityLifecycleCallbacks does not exist.
 */
package cn.tordedor.gopanda.lifecycle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LifecycleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each override calls super first, so listeners see the activity after its own step has
        // run.
        super.onCreate(savedInstanceState);
        if (ApiLevel.isBelowApi14) {
            LifecycleDispatcher.getInstance().onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ApiLevel.isBelowApi14) {
            LifecycleDispatcher.getInstance().onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ApiLevel.isBelowApi14) {
            LifecycleDispatcher.getInstance().onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ApiLevel.isBelowApi14) {
            LifecycleDispatcher.getInstance().onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ApiLevel.isBelowApi14) {
            LifecycleDispatcher.getInstance().onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwarded after super has written to outState, so listeners can add entries to the same
        // bundle.
        super.onSaveInstanceState(outState);
        if (ApiLevel.isBelowApi14) {
            LifecycleDispatcher.getInstance().onActivitySaveInstanceState(this,outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners receive the activity after its own onDestroy has completed.
        super.onDestroy();
        if (ApiLevel.isBelowApi14) {
            LifecycleDispatcher.getInstance().onActivityDestroyed(this);
        }
    }
}
