// Stand-in for the Samsung Pass SDK (not served by any registry): this is never a Samsung device,
// so the app uses the framework fingerprint manager.
package com.samsung.android.sdk;

public final class SsdkVendorCheck {
    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        return false;
    }
}
