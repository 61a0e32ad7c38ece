package de.melretix.cbauthenticationui.fingerprint;

/**
 * Called before the framework CryptoObject is created.
 */
public final class CryptoObjectGuard {

    /**
     * Has no effect; unwrapCryptoObject calls it before building each framework CryptoObject.
     */
    public static void prepare() {
        // Intentionally empty.
    }
}
