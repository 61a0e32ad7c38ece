package de.melretix.cbauthenticationui.sca

import androidx.fragment.app.FragmentManager
import de.melretix.cbauthenticationui.sca.model.ScaScreenType

/**
 * Interface for showing a Sca Screen
 */
interface ScaHelperInterface {

    /**
     * Shows the sca screen for the given screen type.
     * @param fragmentManager the fragmentManager from the fragment where the sca screen will be shown.
     * @param scaScreenType used to identify which sca messages/screens should be shown.
     * @param scaTitle identifier for the type of sca flow.
     * @param scaMessage optional sca message
     * @param scaHint optional sca hint
     */
    fun showScaScreen(
        fragmentManager: FragmentManager,
        scaScreenType: ScaScreenType,
        scaTitle: String,
        scaMessage: String?,
        scaHint: String?
    )

}
