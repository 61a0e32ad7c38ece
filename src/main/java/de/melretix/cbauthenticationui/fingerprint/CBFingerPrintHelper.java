/*
 * Picks between the Samsung Pass SDK and the platform fingerprint manager, then runs
 * identification on whichever one is set up. The static block runs once, when the class loads.
 * Below API 28 on Samsung devices it initializes Spass. If Spass fingerprint is then not enabled
 * and the API is 23 or higher, it creates a CBFingerprintManagerCompat. The static query methods
 * read that state, while startIdentify and stopIdentify use it per instance and turn the results
 * of either backend into ResponseCallback calls.
 */
package de.melretix.cbauthenticationui.fingerprint;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.os.CancellationSignal;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.ApplicationContextHolder;

/**
 * Helper class for Fingerprint
 */

public class CBFingerPrintHelper {

    private static final String TAG = "CBFingerPrintHelper";

    /**
     * Set only on Samsung devices below API 28; it stays assigned even when initialize throws,
     * because the assignment comes before that call.
     */
    private static Spass spass;
    /**
     * Created only when Spass fingerprint is not enabled on API 23 or higher; when present,
     * startIdentify uses it instead of Spass.
     */
    private static CBFingerprintManagerCompat fingerprintManagerCompat;

    static {
        // ApplicationContextHolder must already hold a context when this class loads, because both
        // backends are built from it here.
        Context appContext = ApplicationContextHolder.getContext();

        if (android.os.Build.VERSION.SDK_INT < 28) {
            boolean isSamsungDevice = SsdkVendorCheck.isSamsungDevice();
            if (isSamsungDevice) {
                try {
                    if (spass == null) {
                        spass = new Spass();
                        spass.initialize(appContext);
                    }
                } catch (SsdkUnsupportedException e) {
                    CCLogger.error(TAG, "SsdkUnsupportedException ", e);
                }
            }
        }

        // Runs after the Spass setup above, so an initialized and enabled Spass stops the platform
        // manager from being created.
        if (!isSpassFingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManagerCompat == null) {
                fingerprintManagerCompat = CBFingerprintManagerCompat.create(appContext);
            }
        }
    }

    /**
     * Built for each instance, even when Spass was never set up, from the application context and
     * not from the context passed to startIdentify.
     */
    private SpassFingerprint spassFingerprint = new SpassFingerprint(ApplicationContextHolder.getContext());
    /**
     * Set only on the platform path and never cleared, so once it is set, stopIdentify cancels it
     * and does not touch Spass.
     */
    private CancellationSignal cancellationSignal;

    CBFingerPrintHelper() {
    }

    /**
     * @return true if device has fingerprint support, otherwise false.
     */
    public static boolean isFingerprintAvailable() {
        // With Spass enabled the answer is true without asking the platform manager; otherwise the
        // wrapper must exist and report hardware.
        if (!isSpassFingerprintEnabled()) {
            if (fingerprintManagerCompat == null || !fingerprintManagerCompat.isHardwareDetected()) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasRegisteredFingerprint() {
        try {
            // Spass is asked first, with a new SpassFingerprint made on every call; any exception
            // from either backend is logged and gives false.
            if (spass != null) {
                SpassFingerprint spassFinger = new SpassFingerprint(ApplicationContextHolder.getContext());
                return spassFinger.hasRegisteredFinger();
            }

            if (fingerprintManagerCompat != null) {
                return fingerprintManagerCompat.hasEnrolledFingerprints();
            }

        } catch (Exception e) {
            CCLogger.error(TAG, "Exception ", e);
        }

        return false;
    }

    /**
     * Starts identify user
     *
     * @param context  context for dialog creation
     * @param listener listener for validation result
     */
    void startIdentify(@NonNull final Context context, @NonNull final CBFingerPrintUIHelper.ResponseCallback listener) {
        // The platform manager wins when both backends exist; each call replaces the stored
        // signal, so only the latest session can be cancelled through stopIdentify.
        if (fingerprintManagerCompat != null) {
            cancellationSignal = new CancellationSignal();
            // Null crypto means the scan is not bound to a cipher, signature or MAC; flags are
            // zero.
            fingerprintManagerCompat.authenticate(null, 0, cancellationSignal, createAuthenticationCallback(listener), null);
        } else if (this.spassFingerprint != null) {
            // Spass shows its own identification dialog; the context argument is used only on this
            // path.
            this.spassFingerprint.startIdentifyWithDialog(context, createIdentifyListener(listener), true);
        }
    }

    private CBFingerprintManagerCompat.AuthenticationCallback createAuthenticationCallback(final CBFingerPrintUIHelper.ResponseCallback callback) {
        return new CBFingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError2(int errMsgId,
                                               CharSequence errString) {
                // The super call clears the Pixel 6 attempt flag before the result goes on, so the
                // next authenticate call can reach the framework.
                super.onAuthenticationError2(errMsgId, errString);
                // 5: the operation was canceled
                if (errMsgId == 5) {
                    callback.onCancel();
                } else {
                    callback.onError(errString.toString());
                }
            }

            @Override
            public void onAuthenticationFailed2() {
                super.onAuthenticationFailed2();
                // A finger that does not match is reported as a null reason.
                callback.onError(null);
            }

          @Override
          public void onAuthenticationSucceeded2(CBFingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded2(result);
            callback.onSuccess();
          }
        };
    }

    private SpassFingerprint.IdentifyListener createIdentifyListener(final CBFingerPrintUIHelper.ResponseCallback listener) {
        return new SpassFingerprint.IdentifyListener() {


            @Override
            public void onFinished(int eventStatus) {
                // Any other status produces no callback at all.
                if (eventStatus == 0) { // success
                    listener.onSuccess();
                } else if (eventStatus == 8) { // cancel
                    listener.onCancel();
                }
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted() {
                // Ends the Spass session once identification completes.
                spassFingerprint.cancelIdentify();
            }
        };
    }

    /**
     * Stops identify
     */
    void stopIdentify() {
        // The platform signal takes priority; Spass cancel runs only when no signal was ever set
        // and Spass was set up.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        } else if (spass != null && this.spassFingerprint != null) {
            try {
                this.spassFingerprint.cancelIdentify();
            } catch (UnsupportedOperationException e) {
                CCLogger.error(TAG, "SsdkUnsupportedException ", e);
            }
        }

    }

    static boolean isSpassFingerprintEnabled() {
        // No Spass, or any exception while asking it, gives false.
        try {
            if (spass != null) {
                return spass.isFeatureEnabled(0);
            }

        } catch (Exception e) {
            CCLogger.error(TAG, "Exception in isSpassFingerPrintEnabled: ", e);
        }
        return false;
    }
}
