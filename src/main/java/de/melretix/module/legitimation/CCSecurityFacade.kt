/*
 * Declares the security operations of the legitimation module: legitimation-state inquiry, nonce
 * retrieval, and session TAN activation, deactivation and status. The state inquiry and nonce
 * retrieval each come in a callback form and a suspending form that returns ResultData. The
 * remaining methods take a sender and return nothing, so their results cannot reach callers
 * through a return value.
 */
package de.melretix.module.legitimation

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm

interface CCSecurityFacade {
    fun getLegitimationState(
        requestBm: LegitimationStateInfoInqRequestBm,
        callback: RequestCallback<LegitimationStateInfoInqResponseBm, ErrorResponseBm>
    )

    /**
     * Suspending counterpart of the callback overload above; it yields ResultData instead of
     * invoking a callback.
     */
    suspend fun getLegitimationsState(
        requestBm: LegitimationStateInfoInqRequestBm
    ): ResultData<LegitimationStateInfoInqResponseBm>

    fun getAuthenticationNonce(
        configRequestBm: TransAuthNonceRequestBm,
        callback: RequestCallback<TransAuthNonceResponseBm, ErrorResponseBm>
    )

    suspend fun getAuthenticationNonce(
        requestBm: TransAuthNonceRequestBm
    ): ResultData<TransAuthNonceResponseBm>

    /**
     * tan is nullable; the shown implementation forwards it unchanged.
     */
    fun activateSessionTan(sender: Any, serviceOp: String, tan: String?)
    fun deactivateSessionTan(sender: Any)
    fun getLegitimationState(sender: Any, component: CBLegitimatingComponent)
    /**
     * Parameter order is component then sender, the reverse of getLegitimationState(sender,
     * component).
     */
    fun getLegitimationStateV2(component: CBLegitimatingComponent, sender: Any)
    fun getSessionTANStatus(sender: Any)
}
