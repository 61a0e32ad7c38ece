/*
 * Implements the facade by forwarding each call to one CCSecurityService that the facade creates
 * itself. The suspending methods wrap their callback overloads with awaitResult, so both forms
 * reach the service through the same callback path. getInstance lazily creates a shared instance
 * and hands back that same instance on later calls.
 */
package de.melretix.module.legitimation.impl

import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitResult
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.legitimation.service.CCSecurityService
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm

class CCSecurityFacadeImpl : CCSecurityFacade {

    /**
     * Created with the facade, so each facade instance owns a separate service.
     */
    private val mSecurityService: CCSecurityService = CCSecurityService()

    override fun activateSessionTan(sender: Any, serviceOp: String, tan: String?) {
        mSecurityService.sendSessionTanActivateRequest(sender, serviceOp, tan)
    }

    override fun deactivateSessionTan(sender: Any) {
        mSecurityService.sendSessionTanDeactivateRequest(sender)
    }

    override fun getAuthenticationNonce(
        configRequestBm: TransAuthNonceRequestBm,
        callback: RequestCallback<TransAuthNonceResponseBm, ErrorResponseBm>
    ) {
        mSecurityService.getAuthenticationNonce(configRequestBm, callback)
    }

    override fun getLegitimationState(sender: Any, component: CBLegitimatingComponent) {
        mSecurityService.sendRequestForLegitimationState(sender, component)
    }

    override fun getLegitimationStateV2(component: CBLegitimatingComponent, sender: Any) {
        // The service takes (sender, component), so the arguments are swapped back here.
        mSecurityService.sendLegitimationStateV2(sender, component)
    }

    override suspend fun getLegitimationsState(
        requestBm: LegitimationStateInfoInqRequestBm
    ): ResultData<LegitimationStateInfoInqResponseBm> =
        awaitResult { callback ->
            getLegitimationState(requestBm, callback)
        }

    override fun getSessionTANStatus(sender: Any) {
        mSecurityService.sendSessionTANInquiryRequest(sender)
    }

    override suspend fun getAuthenticationNonce(
        requestBm: TransAuthNonceRequestBm
    ): ResultData<TransAuthNonceResponseBm> =
        awaitResult { callback ->
            getAuthenticationNonce(requestBm, callback)
        }

    override fun getLegitimationState(
        requestBm: LegitimationStateInfoInqRequestBm,
        callback: RequestCallback<LegitimationStateInfoInqResponseBm, ErrorResponseBm>
    ) {
        mSecurityService.getLegitimationStateInfo(requestBm, callback)
    }

    companion object {
        /**
         * Stays null until the first getInstance call.
         */
        private var sharedInstance: CCSecurityFacade? = null

        /**
         * The first call creates the instance and later calls return that same object; the cast
         * only narrows the nullable field type.
         */
        fun getInstance(): CCSecurityFacade {
            if (null == sharedInstance) {
                sharedInstance = CCSecurityFacadeImpl()
            }
            return sharedInstance as CCSecurityFacade
        }
    }
}
