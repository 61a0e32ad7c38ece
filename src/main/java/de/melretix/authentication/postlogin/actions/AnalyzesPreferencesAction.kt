package de.melretix.authentication.postlogin.actions

import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.core.configuration.Configuration
import de.melretix.core.model.BusinessLine
import de.melretix.core.toggles.FeatureToggle
import de.melretix.module.analyzes.service.SecurityAnalyzesServices
import java.util.concurrent.Executor

/**
 * PostLoginAction for saving the security analyzes display properties
 * if the analyzes tab is enabled.
 */
class AnalyzesPreferencesAction(
    private val configuration: Configuration,
    private val services: SecurityAnalyzesServices,
    private val bgExecutor: Executor,
) : PostLoginAction {

    override fun isCompleted() = false

    override fun execute() {
        // The toggle check and the save both run on the background executor, so executeAction
        // returns before either has happened.
        bgExecutor.execute {
            if (isAnalyzesTabEnabled()) {
                services.saveAnalyzesDisplayProperties(null)
            }
        }
    }

    /** Checks whether the analyzes tab is available for the current configuration. */
    private fun isAnalyzesTabEnabled(): Boolean {
        val isWealthManagementApp = configuration.businessLine == BusinessLine.WEALTH_MANAGEMENT
        val isAnalyzesTabFeatureToggleEnabled = configuration.featureToggleConfiguration
            .isEnabled(FeatureToggle.ANALYZES_TAB)
        // Saving happens only when the business line is wealth management and the analyzes tab
        // toggle is on; any other business line skips it whatever the toggle says.
        return isWealthManagementApp && isAnalyzesTabFeatureToggleEnabled
    }
}
