package de.melretix.cbauthenticationui.login

/**
 * Interface for utilities required for creation of device fingerprint.
 */
interface DeviceFingerprintUtilities {

    /**
     * Signature of exchanged challenge and id of device.
     * @param challengeSignature signature of the exchanged challenge
     * @param challengeID id of the challenge
     * @param securityFlags security type flags
     * @return Base64 encoded fingerprint
     */
    fun buildFingerprint(
        challengeSignature: ByteArray,
        challengeID: String,
        securityFlags: String
    ): String
}
