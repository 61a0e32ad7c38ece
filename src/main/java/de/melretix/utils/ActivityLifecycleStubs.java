/*
 * Static no-op bodies for the six activity lifecycle callbacks, each taking the
 * EmptyActivityLifecycleCallbacks instance as an explicit first parameter followed by that
 * callback's own arguments; none of them reads or changes any state.
 */
package de.melretix.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Default empty implementations of the lifecycle callbacks of {@link EmptyActivityLifecycleCallbacks}.
 */
public final class ActivityLifecycleStubs {
    public static void onActivityStarted(EmptyActivityLifecycleCallbacks this_,@NonNull Activity activity) {
    }

    public static void onActivityResumed(EmptyActivityLifecycleCallbacks this_,@NonNull Activity activity) {
    }

    public static void onActivityPaused(EmptyActivityLifecycleCallbacks this_,@NonNull Activity activity) {
    }

    /**
     * Unlike the other five, this callback also receives the saved state bundle, which is ignored
     * just like the activity.
     */
    public static void onActivityCreated(EmptyActivityLifecycleCallbacks this_,@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
    }

    public static void onActivityStopped(EmptyActivityLifecycleCallbacks this_,@NonNull Activity activity) {
    }

    public static void onActivityDestroyed(EmptyActivityLifecycleCallbacks this_,@NonNull Activity activity) {
    }
}
