// Stand-in for the Medallia Digital SDK (NPS surveys; not served by any registry). Plain: it starts,
// keeps no data and never shows a survey. While stopped, init fails with error 10035.
package com.medallia.digital.mobilesdk;

import android.app.Activity;
import android.app.Application;

public final class MedalliaDigital {
    private static boolean stopped;

    private MedalliaDigital() {
    }

    public static void init(Application application, String apiToken, MDResultCallback callback) {
        if (stopped) {
            callback.onError(new MDExternalError(10035, "SDK is stopped"));
        } else {
            callback.onSuccess();
        }
    }

    public static void setActivity(Activity activity) {
    }

    public static void enableIntercept() {
    }

    public static void disableIntercept() {
    }

    public static void setInterceptListener(MDInterceptListener listener) {
    }

    public static void setCustomParameter(String name, Object value) {
    }

    public static void stopSDK(boolean clearData) {
        stopped = true;
    }

    public static void revertStopSDK() {
        stopped = false;
    }
}
