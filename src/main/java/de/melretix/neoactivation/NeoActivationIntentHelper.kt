/*
 * Hands the user over to the companion app whose package name comes from the configured bundle
 * prefix. openAppOrDownloadLink launches that app when a launch intent exists for the package, and
 * otherwise opens the configured download URL inside this app. createActivationIntent turns
 * activation credentials and an optional device signature into a JSON string and packs it into an
 * explicit intent aimed at that package's main activity; it builds the intent but does not start
 * it.
 */
package de.melretix.neoactivation

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.neoactivation.model.business.ActivationCredentialsBm
import de.melretix.neoactivation.model.business.DeviceSignatureBm

object NeoActivationIntentHelper {

    @JvmStatic
    fun openAppOrDownloadLink(context: Context?) {
        val appPackage = ApplicationProvider.configurationProvider.getBundlePrefix()

        if (context == null) {
            CCLogger.debug(this, "openAppOrDownloadLink: context cannot be null")
        } else {
            context.packageManager.getLaunchIntentForPackage(appPackage)?.let { intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Returning here skips the download fallback, so the URL is only opened when the
                // package has no launch intent.
                return context.startActivity(intent)
            }

            val payload = CBConfigHelper.getInstance().neoCampaignDownloadUrl
            CoreUiUtility.openUrlInApp(payload)
        }

    }

    internal fun createActivationIntent(data: ActivationCredentialsBm, bm: DeviceSignatureBm?): Intent {
        val info = ActivationInformation(
            activationCredentialId = data.activationCredentialId,
            payload = data.payload,
            devFingerprint = bm?.deviceFingerprint,
            appInstanceId = bm?.appInstanceId)

        val payload = ActivationCredentialsPayload(info)
        // A default Gson omits null fields, so a missing device signature leaves the fingerprint
        // and instance id out of the JSON entirely.
        val json = Gson().toJson(payload)
        val packageName = ApplicationProvider.configurationProvider.getBundlePrefix()

        return Intent("de.melretix.neo.AppToAppTransfer").apply {
            setClassName(packageName, "de.melretix.next.MainActivity")
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            setType("text/plain")
            putExtra("msg", json)
        }
    }
}
