package de.melretix.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Interface extending the {@link android.app.Application.ActivityLifecycleCallbacks} interface
 * with empty callbacks, so implementers override only the ones they need.
 */

public interface EmptyActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityResumed(Activity activity) {
    }

    @Override
    default void onActivityPaused(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
    }
}
