/*
 * Supplies this module's configuration values. Most properties forward to AppConfiguration, the
 * frontend id is fixed, the customer type is read from stored login credentials, and the app
 * identifier comes from a mutable language code. Each getter computes its value on every read, so
 * a change to languageCode or to the credentials shows up on the next access.
 */
package de.melretix.tpp

import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.CustomerType
import de.melretix.core.model.UserType
import de.melretix.core.network.model.FrontendId
import de.melretix.core.toggles.EmergencyModeConfig
import de.melretix.core.toggles.EmergencyModeConfiguration
import de.melretix.core.toggles.FeatureToggleConfiguration
import de.melretix.core.utilities.AppConfiguration
import java.util.Locale

object TppAppConfiguration : Configuration {
    /**
     * Assigned from outside; appIdentifier returns it, so the identifier stays empty until this is
     * set.
     */
    var languageCode = ""

    // Unknown or missing values fall back to a customer with all accounts blocked
    override val customerType: CustomerType
        get() {
            return try {
                (CBLoginCredentials.refreshToken?.uppercase(Locale.GERMAN) ?: "").let {
                    CustomerType.valueOf(it)
                }
            } catch (exception: Exception) {
                CustomerType.CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED
            }
        }
    override val emergencyModeConfiguration: EmergencyModeConfiguration
        get() = EmergencyModeConfig
    override val businessLine: BusinessLine
        get() = AppConfiguration.businessLine
    override val isDemoMode: Boolean
        get() = AppConfiguration.isDemoMode
    override val appVersion: String
        get() = AppConfiguration.appVersion
    override val featureToggleConfiguration: FeatureToggleConfiguration
        get() = AppConfiguration.featureToggleConfiguration
    override val isProductionEnvironment: Boolean
        get() = AppConfiguration.isProductionEnvironment
    override val userType: UserType
        get() = AppConfiguration.userType
    override val frontendId: FrontendId
        get() = FrontendId.XS2A_ANDROID
    override val appIdentifier: String
        get() = languageCode
    override val appType: AppType
        get() = AppConfiguration.appType
}
