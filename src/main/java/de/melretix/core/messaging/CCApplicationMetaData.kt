/*
 * Collects app and device details once, when the object is built, and packs them into a handshake
 * request. The init block rejects a null context before initialize runs. It reads the version name
 * from the package manager, picks the OS label from the tablet flag, and takes the OS release and
 * manufacturer from Build. It then reads the config bundle version and hash key from preference
 * storage. These values are cached, so later changes to the stored preferences or the tablet flag
 * reach createHandshakeRequest only through a new instance.
 */
package de.melretix.core.messaging

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import de.melretix.core.CCConfigBase
import de.melretix.core.handshake.model.business.request.HandshakeRequestBm
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage

/**
 * Holds the metadata used to build the handshake request
 */
class CCApplicationMetaData(
    context: Context?,
    private val preferenceStorage: PreferenceStorage
) {

    /**
     * Non-null copy of the constructor argument, assigned in init only after the null check
     * passes.
     */
    private val context: Context

    // App version
    private var appVersion = ""

    // Operating system (smartphone_android, tablet_android)
    private var operatingSystem = ""

    // OS version
    private var osVersion = ""

    // Device vendor name
    private var deviceVendorName = ""

    // Config bundle version
    private var configBundleVersion = ""

    // Handshake message hash key
    private var handshakeMessageHashKey = ""

    init {
        // Must run before initialize, since loadAppVersion reads the package manager through the
        // non-null field set on the next line.
        if (context == null) throw IllegalArgumentException("context should not be null.")
        this.context = context
        initialize()
    }

    /**
     * Falls back to an empty string when versionName is null or when the package lookup throws
     * NameNotFoundException, which is logged as a warning and not rethrown.
     */
    private fun loadAppVersion(): String {
        var appVersion = ""
        try {
            val packageInfo: PackageInfo =
                this.context.packageManager.getPackageInfo(this.context.packageName, 0)
            appVersion = packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            CCLogger.warnWithClass(
                null,
                CCApplicationMetaData::class.java.simpleName,
                PackageManager.NameNotFoundException::class.java.simpleName,
                e
            )
        }
        return appVersion
    }

    private fun loadConfigBundleVersion(): String {
        return this.preferenceStorage.getString(
            PREFERENCE_KEY_CONFIG_BUNDLE_VERSION
        )
    }

    private fun loadDeviceVendorName(): String {
        return Build.MANUFACTURER
    }

    private fun loadHandshakeMessageHashKey(): String {
        this.handshakeMessageHashKey = this.preferenceStorage.getString(
            PREFERENCE_KEY_HANDSHAKE_MESSAGE_HASH_KEY
        )
        return this.handshakeMessageHashKey
    }

    private fun resolveOperatingSystem(): String {
        // The flag is read only here, at construction; true yields "tablet_android", false yields
        // "smartphone_android".
        val isTablet: Boolean = CCConfigBase.isTablet
        return if (isTablet) {
            SERVER_API_PARAM_OS_TABLET_ANDROID
        } else {
            SERVER_API_PARAM_OS_SMARTPHONE_ANDROID
        }
    }

    private fun loadOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    private fun initialize() {
        this.appVersion = this.loadAppVersion()
        this.operatingSystem = this.resolveOperatingSystem()
        this.osVersion = this.loadOsVersion()
        this.deviceVendorName = this.loadDeviceVendorName()
        this.configBundleVersion = this.loadConfigBundleVersion()
        this.handshakeMessageHashKey = this.loadHandshakeMessageHashKey()
    }

    fun createHandshakeRequest(): HandshakeRequestBm {
        // Unlike the other values, the app type is read from CCConfigBase.isWmApp on each call:
        // true gives "WM_APP", false gives "UNI_APP".
        val mappedAppType = if (CCConfigBase.isWmApp) WMAPP else UNIAPP
        // Arguments are positional, so their order must stay in step with HandshakeRequestBm's
        // constructor parameters.
        val request = HandshakeRequestBm(
            this.appVersion,
            this.operatingSystem,
            this.osVersion,
            this.deviceVendorName,
            this.configBundleVersion,
            this.handshakeMessageHashKey,
            mappedAppType
        )
        return request
    }

    override fun toString(): String {
        return "CCApplicationMetaData [context=$context, appVersion=$appVersion, operatingSystem=$operatingSystem, osVersion=$osVersion, deviceVendorName=$deviceVendorName, configBundleVersion=$configBundleVersion, handshakeMessageHashKey=$handshakeMessageHashKey]"
    }

    /**
     * The two preference keys must match the keys under which these values are written to
     * PreferenceStorage.
     */
    companion object {
        private const val PREFERENCE_KEY_CONFIG_BUNDLE_VERSION = "config_bundle_version"
        private const val PREFERENCE_KEY_HANDSHAKE_MESSAGE_HASH_KEY = "hs_msg_hash_key"
        private const val SERVER_API_PARAM_OS_TABLET_ANDROID = "tablet_android"
        private const val SERVER_API_PARAM_OS_SMARTPHONE_ANDROID = "smartphone_android"
        private const val UNIAPP = "UNI_APP"
        private const val WMAPP = "WM_APP"
    }
}
