/*
 * Supplies the app-wide Configuration by working out most values afresh on each read from login
 * credentials and build flags instead of storing them. The wealth-management flag from
 * CCConfigBase selects the business line, the app type and which of the two name fields becomes
 * appVersion. The feature-toggle, emergency-mode and frontend values are fixed objects.
 */
package de.melretix.core.utilities

import android.content.Context
import de.melretix.core.CBLoginCredentials
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.Configuration
import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.CustomerType
import de.melretix.core.model.UserType
import de.melretix.core.network.model.FrontendId
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.EmergencyModeConfig
import de.melretix.core.toggles.EmergencyModeConfiguration
import de.melretix.core.toggles.FeatureToggleConfiguration
import java.util.Locale

object AppConfiguration : Configuration {
    /**
     * Both name fields are assigned from outside and stay empty until then, so appVersion returns
     * an empty string if read first.
     */
    var consorsAppName: String = ""
    var wealthAppName: String = ""

    override val customerType: CustomerType
        get() {
            // The refresh token text is upper-cased with the German locale and must match an enum
            // constant name exactly; null becomes an empty string, which matches none.
            val customerType = CBLoginCredentials.refreshToken
            return try {
                CustomerType.valueOf(customerType?.uppercase(Locale.GERMAN).orEmpty())
            } catch (e: Exception) {
                CustomerType.CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED
            }
        }

    override val emergencyModeConfiguration: EmergencyModeConfiguration = EmergencyModeConfig

    override val businessLine: BusinessLine
        get() = if (CCConfigBase.isWmApp) BusinessLine.WEALTH_MANAGEMENT else BusinessLine.CONSORS_BANK

    override val isDemoMode: Boolean
        get() {
            val context: Context = ApplicationContextHolder.context
            // Demo mode requires all three at once: an authenticated session, a secured device and
            // no root detection.
            return CBLoginCredentials.isAuthenticated &&
                IntegrityUtils.isDeviceSecured(context) &&
                !RootDetectionHelper.isRooted()
        }
    override val appVersion: String
        get() = if (CCConfigBase.isWmApp) wealthAppName else consorsAppName
    override val featureToggleConfiguration: FeatureToggleConfiguration = AppFeatureConfiguration
    override val isProductionEnvironment: Boolean
        get() = CCConfigBase.isTablet
    override val userType: UserType
        get() {
            val deviceId = CBLoginCredentials.deviceId
            // Null, empty or whitespace-only device IDs all yield PROSPECT.
            return if (deviceId?.isNotBlank() == true) UserType.CUSTOMER else UserType.PROSPECT
        }
    override val frontendId: FrontendId = FrontendId.UA_ANDROID
    override val appIdentifier: String
        get() = CBLoginCredentials.deviceId.orEmpty()
    override val appType: AppType
        get() = if (CCConfigBase.isWmApp) AppType.WM_ANDROID_APP else AppType.CB_ANDROID_APP
}
