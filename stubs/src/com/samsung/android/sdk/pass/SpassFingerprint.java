// Stand-in for the Samsung Pass SDK (see SsdkVendorCheck): no registered finger, no identification.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean enablePassword) {
        // Throws instead of showing Samsung Pass's fingerprint dialog, so the listener never hears
        // back.
        throw new UnsupportedOperationException("Samsung Pass is not available");
    }

    public void cancelIdentify() {
    }

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }
}
