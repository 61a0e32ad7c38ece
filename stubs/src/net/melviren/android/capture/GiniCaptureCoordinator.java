// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The real coordinator decides when to show the SDK's onboarding;
// the stand-in has no onboarding.
package net.melviren.android.capture;

import android.content.Context;

public class GiniCaptureCoordinator {
    public static GiniCaptureCoordinator createInstance(Context context) {
        return new GiniCaptureCoordinator();
    }
}
