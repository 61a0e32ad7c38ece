/*
 * Activity lifecycle listener where every callback has a default, so implementers override only
 * the ones they need. All the defaults except onActivitySaveInstanceState forward to the matching
 * static method in ActivityLifecycleStubs, passing this listener and the activity along with any
 * saved-state bundle.
 */
package de.melretix.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Interface extending the {@link android.app.Application.ActivityLifecycleCallbacks} interface
 * with empty callbacks (their bodies are in {@link ActivityLifecycleStubs}), so implementers override
 * only the ones they need.
 */

public interface EmptyActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleStubs.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    default void onActivityStarted(Activity activity) {
        ActivityLifecycleStubs.onActivityStarted(this, activity);
    }

    @Override
    default void onActivityResumed(Activity activity) {
        ActivityLifecycleStubs.onActivityResumed(this, activity);
    }

    @Override
    default void onActivityPaused(Activity activity) {
        ActivityLifecycleStubs.onActivityPaused(this, activity);
    }

    @Override
    default void onActivityStopped(Activity activity) {
        ActivityLifecycleStubs.onActivityStopped(this, activity);
    }

    /**
     * The only default that does not forward to ActivityLifecycleStubs; its empty body is the
     * entire behaviour.
     */
    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
        ActivityLifecycleStubs.onActivityDestroyed(this, activity);
    }
}
