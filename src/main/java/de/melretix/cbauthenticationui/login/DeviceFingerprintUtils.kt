package de.melretix.cbauthenticationui.login

import android.util.Base64
import de.melretix.core.network.CBGsonHelper
import de.melretix.module.devicebinding.model.service.DeviceInfo
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Default utilities used for creation of device fingerprint.
 */
object DeviceFingerprintUtils : DeviceFingerprintUtilities {

    /**
     * Signature of exchanged challenge and id of device.
     * @param challengeSignature signature of the exchanged challenge
     * @param challengeID id of the challenge
     * @param securityFlags security type flags
     * @return Base64 encoded fingerprint
     */
    override fun buildFingerprint(
        challengeSignature: ByteArray,
        challengeID: String,
        securityFlags: String
    ): String {
        // Layout: a 4-byte big-endian signature length, the signature, then the DeviceInfo JSON.
        // Example: a 256-byte signature gives the prefix 00 00 01 00.
        val buffer = ByteBuffer.allocate(Integer.BYTES)
        buffer.putInt(challengeSignature.size)
        val deviceInfo = DeviceInfo(challengeID, securityFlags)
        val deviceInfoJson = CBGsonHelper.toJson(deviceInfo)

        val outputStream = ByteArrayOutputStream()
        try {
            outputStream.write(buffer.array())
            outputStream.write(challengeSignature)
            // Kotlin's toByteArray encodes the JSON as UTF-8.
            outputStream.write(deviceInfoJson.toByteArray())
        } catch (e: IOException) {
            throw Exception(e)
        }
        // NO_WRAP keeps the encoded fingerprint free of line breaks.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }
}
