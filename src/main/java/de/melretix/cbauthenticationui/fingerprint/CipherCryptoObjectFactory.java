/*
 * Builds a framework FingerprintManager.CryptoObject around a Cipher, used when
 * CBFingerprintManagerCompat unwraps its own crypto object.
 */
package de.melretix.cbauthenticationui.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

/**
 * Helper class used to create CryptoObject instances.
 */
public final class CipherCryptoObjectFactory {
    public static FingerprintManager.CryptoObject create(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
