/*
 * Describes what an app instance must expose about its identity, audience, environment and toggle
 * setup. Every member except the title is left to implementers, while the title is read from the
 * application's label through the shared application context.
 */
package de.melretix.core.configuration

import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.CustomerType
import de.melretix.core.model.UserType
import de.melretix.core.network.model.FrontendId
import de.melretix.core.toggles.EmergencyModeConfiguration
import de.melretix.core.toggles.FeatureToggleConfiguration
import de.melretix.core.utilities.ApplicationContextHolder

interface Configuration {
    val appIdentifier: String
    val frontendId: FrontendId
    val businessLine: BusinessLine
    val appType: AppType
    val userType: UserType
    val appVersion: String
    val isProductionEnvironment: Boolean
    val customerType: CustomerType
    val featureToggleConfiguration: FeatureToggleConfiguration
    val emergencyModeConfiguration: EmergencyModeConfiguration

    val isDemoMode: Boolean

    /** The app's title, its label on the phone. */
    val appTitle: String
        get() = ApplicationContextHolder.context.let { it.applicationInfo.loadLabel(it.packageManager).toString() }
}
