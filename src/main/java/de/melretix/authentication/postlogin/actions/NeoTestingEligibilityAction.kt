/*
 * Checks in the background whether this device is eligible for a campaign and stores the answer
 * both in AccountsInfoCache and in the teaser display helper. The whole check is skipped while the
 * MINIMUM_FEATURE emergency toggle is on. No listener is notified, and isCompleted reports false.
 */
package de.melretix.authentication.postlogin.actions

import de.melretix.authentication.AccountsInfoCache
import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.network.ResultData
import de.melretix.core.toggles.EmergencyModeHelper
import de.melretix.neoactivation.service.NeoActivationServices
import de.melretix.neoactivation.teaser.NeoActivationTeaserDisplayHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Neo Testing feature
 */
class NeoTestingEligibilityAction(
    private val teaserDisplayHelper: NeoActivationTeaserDisplayHelper,
    private val neoActivationServices: NeoActivationServices,
    private val configuration: Configuration
) : PostLoginAction {


    override fun execute() {
        CoroutineScope(Dispatchers.Default).launch {
            // Returns before the network call, so the cache and the helper keep their earlier
            // values.
            if (EmergencyModeHelper.isEnabled(configuration, EmergencyModeToggle.MINIMUM_FEATURE)) {
                return@launch
            }
            // A missing device id is sent as an empty string rather than aborting the check.
            val deviceId: String = CBLoginCredentials.deviceId.orEmpty()
            val response: ResultData<Boolean> =
                neoActivationServices.checkEligibilityForCampaign(deviceId)

            // Any non-success result leaves both the cache and the teaser eligibility unchanged.
            if (response is ResultData.Success) {
                AccountsInfoCache.neoActivationOffered = response.value
                teaserDisplayHelper.setEligibility(response.value)
            }
        }
    }

    override fun isCompleted(): Boolean =
        false
}
