/*
 * Builds a framework FingerprintManager.CryptoObject around a Signature, called by
 * CBFingerprintManagerCompat when its crypto object carries a signature.
 */
package de.melretix.cbauthenticationui.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import java.security.Signature;

/**
 * Helper class used to create CryptoObject instances.
 */
public final class SignatureCryptoObjectFactory {
    public static FingerprintManager.CryptoObject create(Signature signature) {
        return new FingerprintManager.CryptoObject(signature);
    }
}
