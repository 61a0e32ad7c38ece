package de.melretix.utils;

import android.app.Application;

/**
 * Interface extending the {@link android.app.Application.ActivityLifecycleCallbacks} interface.
 *
 */

public interface EmptyActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

}
