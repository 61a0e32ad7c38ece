/*
 * Runs as a migration that deletes the stored DIALOGUE_WINDOW preference, but only when the app
 * type is CB_ANDROID_APP. Any other app type leaves storage unchanged.
 */
package de.melretix.trading.utils

import de.melretix.core.configuration.Configuration
import de.melretix.core.model.AppType
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.utils.Migration

class TradingCoachMarkShownCountReset(
    private val preferenceStorage: PreferenceStorage,
    private val configuration: Configuration
) : Migration {

    override fun migrate() {
        when (configuration.appType) {
            AppType.CB_ANDROID_APP -> {
                val key = "DIALOGUE_WINDOW"
                preferenceStorage.remove(key)
            }
            else -> {}
        }
    }
}
