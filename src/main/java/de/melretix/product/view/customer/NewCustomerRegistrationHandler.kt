/*
 * Decides whether new-customer registration may be offered, from the environment, two feature
 * toggles and a stored preference.
 */
package de.melretix.product.view.customer

import de.melretix.core.configuration.Configuration
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.toggles.FeatureToggle

class NewCustomerRegistrationHandler(
    private val configuration: Configuration,
    private val preferenceStore: PreferenceStorage
) {

    fun isRegistrationAllowed(): Boolean {
        val toggleConfig = configuration.featureToggleConfiguration
        // at least one product can be opened by a new customer
        val productOpeningEnabled =
            toggleConfig.isEnabled(FeatureToggle.OPEN_DEPOT_NEW_CUSTOMER)
                    || toggleConfig.isEnabled(FeatureToggle.OPEN_CURRENT_ACCOUNT_NEW_CUSTOMER)

        val onboardingAllowed = preferenceStore.getBoolean(
            PREF_KEY_NEW_CUSTOMER_REGISTRATION_ALLOWED, true
        )

        // All three must hold: for example, in a production environment the result is false
        // whatever the toggles and preference say; a missing preference counts as allowed.
        return configuration.isProductionEnvironment.not() && productOpeningEnabled && onboardingAllowed
    }

    companion object {
        private const val PREF_KEY_NEW_CUSTOMER_REGISTRATION_ALLOWED = "PREF_KEY_NEW_CUSTOMER_REGISTRATION_ALLOWED"
    }
}
