/*
 * Serves device and app identifiers for the DeviceSecret interface from a few sources: a generated
 * id kept in the @NoBackup preference storage, an instance id and a push token read from the
 * @Secure storage, the package version and Build data. Most members are aliases. deviceId,
 * deviceUniqueId, tanGeneratorDeviceUniqueId and installationIdentifier return getAdvertisingId.
 * appInstanceId, deviceIdentifier, deviceTag, tanId, deviceKey and getDeviceUuid return
 * getEncryptedAppInstanceId. deviceToken returns getPushToken, and sourceTimestamp returns the
 * creation date.
 */
package de.melretix.core.utilities

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import de.melretix.core.persistence.PreferenceStorage
import java.util.UUID

internal class DeviceSecretImpl(
        private val context: Context,
        @NoBackup private val preferenceStorage: PreferenceStorage,
        @Secure private val encryptedPreferenceStorage: PreferenceStorage

) : DeviceSecret {

    override fun getEncryptedAppInstanceId(): String {
        // This value is only read here; nothing in this class writes this key, the push token or
        // the creation date.
        return encryptedPreferenceStorage.getString("APP_INSTANCE_IDENTIFIER_ENCRYPTED")
    }

    override fun getAdvertisingId(): String {
        var adid = preferenceStorage.getString("consors_de_pref_key_adv_id")
        // The id is generated on the first read that finds a blank value and is stored at once, so
        // later reads and every alias of it return the same id.
        if (adid.isBlank()) {
            // random UUID with the current timestamp appended
            adid = UUID.randomUUID().toString() + "-" + System.currentTimeMillis()
            preferenceStorage.putString("consors_de_pref_key_adv_id", adid)
        }
        return adid
    }

    override fun getOsVersion(): String {
        return DeviceAndNetworkDataUtils.getOsVersion()
    }
    override fun getAppVersion(): String {
        var appVersion = ""
        try {
            // A missing package or a null versionName both give an empty string.
            val pInfo = context.packageManager.getPackageInfo(getPackageName(), 0)
            appVersion = pInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            appVersion = ""
        }
        return appVersion
    }

    override fun getAppInstanceCreationDate(): String {
        return preferenceStorage.getString("consors_de_pref_key_app_instance_creation_date")
    }

    override fun getDeviceBrand(): String {
        return Build.BRAND
    }

    override fun getDeviceName(): String {
        return DeviceAndNetworkDataUtils.getDeviceModel()
    }

    override val deviceId: String
        get() = getAdvertisingId()

    override fun deviceId(): String = getAdvertisingId()

    override val deviceUniqueId: String
        get() = getAdvertisingId()

    override val tanGeneratorDeviceUniqueId: String
        get() = getAdvertisingId()

    override fun installationIdentifier(): String = getAdvertisingId()

    override val appInstanceId: String
        get() = getEncryptedAppInstanceId()

    override fun appInstanceId(): String = getEncryptedAppInstanceId()

    override fun deviceIdentifier(): String = getEncryptedAppInstanceId()

    override val deviceTag: String
        get() = getEncryptedAppInstanceId()

    override val tanId: String
        get() = getEncryptedAppInstanceId()

    override fun deviceKey(): String = getEncryptedAppInstanceId()

    override fun getDeviceUuid(): String = getEncryptedAppInstanceId()

    override val deviceToken: String
        get() = getPushToken()

    override fun getPushToken(): String {
        return encryptedPreferenceStorage.getString("FCM_TOKEN")
    }

    override val sourceTimestamp: String
        get() = getAppInstanceCreationDate()

    override fun deviceModel(): String {
        return DeviceAndNetworkDataUtils.getDeviceModel()
    }

    fun getPackageName(): String {
        return context.packageName
    }
}
