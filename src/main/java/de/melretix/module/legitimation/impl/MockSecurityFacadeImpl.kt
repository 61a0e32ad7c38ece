package de.melretix.module.legitimation.impl

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm

class MockSecurityFacadeImpl : CCSecurityFacade {

    /**
     * The callback is never invoked, so a caller waiting on it receives neither a response nor an
     * error.
     */
    override fun getLegitimationState(
        requestBm: LegitimationStateInfoInqRequestBm,
        callback: RequestCallback<LegitimationStateInfoInqResponseBm, ErrorResponseBm>
    ) {

    }

    override suspend fun getLegitimationsState(
        requestBm: LegitimationStateInfoInqRequestBm
    ): ResultData<LegitimationStateInfoInqResponseBm> {
        TODO()
    }

    /**
     * Like the state inquiry above, this leaves the callback unanswered.
     */
    override fun getAuthenticationNonce(
        configRequestBm: TransAuthNonceRequestBm,
        callback: RequestCallback<TransAuthNonceResponseBm, ErrorResponseBm>
    ) {

    }

    override suspend fun getAuthenticationNonce(
        requestBm: TransAuthNonceRequestBm
    ): ResultData<TransAuthNonceResponseBm> {
        TODO()
    }

    override fun getLegitimationState(sender: Any, component: CBLegitimatingComponent) {

    }

    override fun getLegitimationStateV2(component: CBLegitimatingComponent, sender: Any) {

    }
    override fun activateSessionTan(sender: Any, serviceOp: String, tan: String?) {}

    override fun deactivateSessionTan(sender: Any) {}

    override fun getSessionTANStatus(sender: Any) {}
}
