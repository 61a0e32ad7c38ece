package de.melretix.core.utilities

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import de.melretix.core.logging.CCLogger
import java.security.MessageDigest

/**
 *
 * Integrity assurance for the mobile app. Are checked:
 *
 * - is App signed with the expected signature
 * - is in developer mode
 * - security level on device
 * - emulators
 * - is App installed from playStore
 *
 * This file implements one possible implementation of checks that can be done inside the app:
 *
 * verifySignature: extracts the app signature and verifies that its hash is the expected one
 * isDebuggable: checks whether the app is debuggable
 * isDeviceSecured: verifies if part of PIN/fingerprint/pattern is available
 * isEmulator: checks whether the app is running in an emulator
 * isInstalledFromPlayStore: verifies that the app was installed from play store
 * encodeFlags: returns a string object containing concatenation of boolean flags
 *
 */

object IntegrityUtils {

    private val tag = IntegrityUtils::class.java.simpleName

    /**
     * Comparison is case-sensitive against the Base64 text, so the expected value must use the
     * same alphabet and no padding changes.
     */
    private fun matchesSignatureHash(signature: Signature, signatureHash: String): Boolean {
        val bytes = signature.toByteArray()
        // "SHA" resolves to SHA-1, so the expected hash must be Base64 of a SHA-1 digest without
        // line breaks.
        val messageDigest = MessageDigest.getInstance("SHA")
        messageDigest.update(bytes)
        val base64Hash = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP)
        return base64Hash == signatureHash
    }

    private fun boolToBit(bool: Boolean): String {
        return if (bool) "1" else "0"
    }

    fun encodeFlags(
        debugMode: Boolean,
        deviceSecure: Boolean,
        emulator: Boolean,
        signatureVerified: Boolean,
        installedFromPlayStore: Boolean
    ): String {
        // Bit order is fixed: debug, secure, emulator, signature, Play Store. For example, a
        // debuggable, secured, non-emulator, unverified, sideloaded app gives "11000".
        return boolToBit(debugMode) +
                boolToBit(deviceSecure) +
                boolToBit(emulator) +
                boolToBit(signatureVerified) +
                boolToBit(installedFromPlayStore)
    }

    fun isDebuggable(context: Context): Boolean {
        val appInfo = context.getApplicationInfo()
        val flags = appInfo.flags
        return (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    @Suppress("DEPRECATION")
    fun isDeviceSecured(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // isDeviceSecure only exists from API 23; older devices fall back to isKeyguardSecure.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager.isDeviceSecure
        } else {
            keyguardManager.isKeyguardSecure
        }
    }

    fun isEmulator(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk" == Build.PRODUCT ||
                Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu")
    }

    fun isInstalledFromPlayStore(context: Context): Boolean {
        val installer = context.packageManager.getInstallerPackageName(context.packageName)
        // A null installer name counts as not installed from the Play Store.
        return installer != null && installer.startsWith("com.android.vending")
    }

    @SuppressLint("PackageManagerGetSignatures")
    fun verifySignature(appSignatureHash: String?, context: Context): Boolean {
        // A null or empty expected hash always fails verification instead of matching anything.
        if (appSignatureHash.isNullOrEmpty()) {
            CCLogger.errorWithClass(
                IntegrityUtils::class.java, tag,
                "No signature available from server"
            )
            return false
        }

        try {
            val packageManager = context.packageManager
            // GET_SIGNING_CERTIFICATES and signingInfo exist only from API 28; older versions use
            // the legacy GET_SIGNATURES field.
            val signatures: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signingInfo = packageInfo.signingInfo!!
                if (signingInfo.hasMultipleSigners()) {
                    CCLogger.infoWithClass(
                        IntegrityUtils::class.java, tag,
                        "App hasMultipleSigners"
                    )
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo.signingCertificateHistory
                }
            } else {
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures!!
            }
            // Only the first entry of the chosen array is compared. An empty array or any
            // exception yields false.
            if (signatures.isNotEmpty()) {
                return matchesSignatureHash(signatures[0], signatureHash = appSignatureHash)
            }
        } catch (e: Exception) {
            CCLogger.errorWithClass(
                IntegrityUtils::class.java, tag,
                "Error on getting signature.Signature will be considered not matching", e
            )
        }
        return false
    }

}
