package de.melretix.cbauthenticationui.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Mac;

/**
 * Helper class used to create CryptoObject instances.
 */
public final class MacCryptoObjectFactory {
    /**
     * Wraps a Mac in the framework CryptoObject, which requires API 23 or later.
     */
    public static FingerprintManager.CryptoObject create(Mac mac) {
        return new FingerprintManager.CryptoObject(mac);
    }
}
