/*
 * Wraps a legitimation-state inquiry as a function that takes a result callback, so whoever
 * supplies the callback also starts the request.
 */
package de.melretix.authorization.impl

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm

internal class AuthorizationMethodsCallback(
    private val requestBm: LegitimationStateInfoInqRequestBm?,
    private val services: TransAuthDiffusionServices
) : (RequestCallback<LegitimationStateInfoInqResponseBm, ErrorResponseBm>) -> Unit {
    /**
     * With a null request nothing is sent and the callback goes nowhere. The trailing empty let
     * turns either outcome into Unit, as the function type requires.
     */
    override fun invoke(callback: RequestCallback<LegitimationStateInfoInqResponseBm, ErrorResponseBm>) =
        requestBm?.let {
            services.ccSecurityFacade.getLegitimationState(requestBm, callback)
        }.let { }
}
