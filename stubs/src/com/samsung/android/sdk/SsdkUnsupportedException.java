// Stand-in for the Samsung Pass SDK (see SsdkVendorCheck): Samsung Pass is not available here.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
