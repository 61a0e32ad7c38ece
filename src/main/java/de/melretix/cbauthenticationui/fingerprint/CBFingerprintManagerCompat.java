/*
 * Wraps the platform FingerprintManager behind its own crypto object, result and callback types.
 * Below API 23, or without the fingerprint permission, its queries return false and authenticate
 * does nothing. authenticate turns the optional CryptoObject into the framework type, adapts
 * AuthenticationCallback to the framework callback and starts the scan. On Pixel 6 and Pixel 6 XL
 * a static flag lets a single authenticate call through until the base callback methods for error,
 * success or failure clear it. Each call fetches the FingerprintManager again from the stored
 * context.
 */
package de.melretix.cbauthenticationui.fingerprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;
import androidx.core.os.CancellationSignal;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class CBFingerprintManagerCompat {
    /**
     * Static, so it is shared by all instances; only the Pixel 6 models read it, while the base
     * error, success and failure callbacks clear it.
     */
    private static boolean pixel6Attempted = false;
    private final Context context;

    private CBFingerprintManagerCompat(Context context) {
        this.context = context;
    }

    static void setPixel6Attempted(boolean isPixel6Attempted) {
        pixel6Attempted = isPixel6Attempted;
    }

    static CryptoObject wrapCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        return wrapFrameworkCryptoObject(cryptoObject);
    }

    @NonNull
    public static CBFingerprintManagerCompat create(@NonNull Context context) {
        return new CBFingerprintManagerCompat(context);
    }

    @Nullable
    @RequiresApi(Build.VERSION_CODES.M)
    private static FingerprintManager getFingerprintManager(@NonNull Context context) {
        FingerprintManager fingerprintManager = null;
        // Without the permission the result is null, which callers treat as no hardware, no
        // enrolled fingerprint and no scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(
                context, "android.permission.USE_FINGERPRINT")
                == PackageManager.PERMISSION_GRANTED) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
        return fingerprintManager;
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static CryptoObject wrapFrameworkCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        // Use the first non-null crypto object.
        if (cryptoObject == null) {
            return null;
        } else if (cryptoObject.getCipher() != null) {
            return new CryptoObject(cryptoObject.getCipher());
        } else if (cryptoObject.getSignature() != null) {
            return new CryptoObject(cryptoObject.getSignature());
        } else if (cryptoObject.getMac() != null) {
            return new CryptoObject(cryptoObject.getMac());
        } else {
            // All three being null gives null, the same as a null input.
            return null;
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static FingerprintManager.AuthenticationCallback wrapCallback(
            final AuthenticationCallback callback) {
        return new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError2(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp2(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticationSucceeded2(
                        new AuthenticationResult(wrapCryptoObject(result.getCryptoObject())));

            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed2();
            }
        };
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static FingerprintManager.CryptoObject unwrapCryptoObject(
            CryptoObject cryptoObject) {
        // Each constructor sets one field and nulls the other two, so exactly one branch applies;
        // each branch calls CryptoObjectGuard.prepare before the factory builds the framework
        // object.
        if (cryptoObject == null) {
            return null;
        } else if (cryptoObject.getCipher() != null) {
            CryptoObjectGuard.prepare();
            return CipherCryptoObjectFactory.create(cryptoObject.getCipher());
        } else if (cryptoObject.getSignature() != null) {
            CryptoObjectGuard.prepare();
            return SignatureCryptoObjectFactory.create(cryptoObject.getSignature());
        } else if (cryptoObject.getMac() != null) {
            CryptoObjectGuard.prepare();
            return MacCryptoObjectFactory.create(cryptoObject.getMac());
        } else {
            return null;
        }
    }

    @SuppressLint("InlinedApi")
    @RequiresPermission(Manifest.permission.USE_FINGERPRINT)
    public void authenticate(
            @Nullable CryptoObject crypto,
            int flags,
            @Nullable CancellationSignal cancel,
            @NonNull AuthenticationCallback callback,
            @Nullable Handler handler) {
        // Below API 23 this returns without ever calling the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FingerprintManager fingerprintManager = getFingerprintManager(context);
            if (fingerprintManager != null) {
                String deviceModel = android.os.Build.MODEL;
                // The comparison ignores case, so only these two model names take the guarded
                // path.
                if (deviceModel.equalsIgnoreCase("Pixel 6")
                        || deviceModel.equalsIgnoreCase("Pixel 6 XL")) {
                    // While a Pixel 6 attempt is pending, later calls return silently and their
                    // callbacks never fire.
                    if (!pixel6Attempted) {
                        setPixel6Attempted(true);
                        // The androidx signal's backing object is passed as the framework signal;
                        // a null cancel passes null.
                        fingerprintManager.authenticate(
                                unwrapCryptoObject(crypto),
                                (android.os.CancellationSignal) (cancel != null ? cancel.getCancellationSignalObject() : null),
                                flags,
                                wrapCallback(callback),
                                handler);
                    }
                } else {
                    fingerprintManager.authenticate(
                            unwrapCryptoObject(crypto),
                            (android.os.CancellationSignal) (cancel != null ? cancel.getCancellationSignalObject() : null),
                            flags,
                            wrapCallback(callback),
                            handler);
                }
            }
        }
    }

    /**
     * Carries the crypto object of a successful scan, which is null when authenticate was given
     * none.
     */
    public static final class AuthenticationResult {

        private final CryptoObject cryptoObject;

        AuthenticationResult(CryptoObject crypto) {
            cryptoObject = crypto;
        }

    }

    /**
     * Exactly one of the three fields is non-null, chosen by the constructor used.
     */
    public static class CryptoObject {
        private final Signature signature;
        private final Cipher cipher;
        private final Mac mac;

        @Nullable
        Cipher getCipher() {
            return cipher;
        }

        @Nullable
        Mac getMac() {
            return mac;
        }

        @Nullable
        Signature getSignature() {
            return signature;
        }

        CryptoObject(@NonNull Signature signature) {
            this.signature = signature;
            cipher = null;
            mac = null;
        }

        CryptoObject(@NonNull Cipher cipher) {
            this.cipher = cipher;
            signature = null;
            mac = null;
        }

        CryptoObject(@NonNull Mac mac) {
            this.mac = mac;
            cipher = null;
            signature = null;
        }
    }

    @SuppressLint("InlinedApi")
    @RequiresPermission(Manifest.permission.USE_FINGERPRINT)
    public boolean hasEnrolledFingerprints() {
        boolean hasEnrolledFingerprints = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FingerprintManager fingerprintManager = getFingerprintManager(context);
            // A missing permission, a null manager or an API below 23 all give false.
            if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
                hasEnrolledFingerprints = true;
            }
        }
        return hasEnrolledFingerprints;
    }

    @SuppressLint("InlinedApi")
    @RequiresPermission(Manifest.permission.USE_FINGERPRINT)
    public boolean isHardwareDetected() {
        boolean isHardwareDetected = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FingerprintManager fingerprintManager = getFingerprintManager(context);
            // Same fallbacks as hasEnrolledFingerprints: any missing piece gives false.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                isHardwareDetected = true;
            }
        }
        return isHardwareDetected;
    }

    /**
     * Subclasses that override the result methods must call super, as CBFingerPrintHelper does;
     * otherwise the Pixel 6 flag stays set and later authenticate calls on those models are
     * ignored.
     */
    public abstract static class AuthenticationCallback {
        public void onAuthenticationError2(int errMsgId, CharSequence errString) {
            setPixel6Attempted(false);
        }


        /**
         * Help messages leave the Pixel 6 flag set; only error, success and failure clear it.
         */
        void onAuthenticationHelp2(int helpMsgId, CharSequence helpString) {
            // Do nothing.
        }

        public void onAuthenticationSucceeded2(AuthenticationResult result) {
            setPixel6Attempted(false);
        }

        public void onAuthenticationFailed2() {
            setPixel6Attempted(false);
        }
    }
}
