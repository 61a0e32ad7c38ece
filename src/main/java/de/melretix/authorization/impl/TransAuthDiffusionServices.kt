/*
 * Implements the authorization services over callback-based facades taken from the authentication
 * service factory. Each callback-style call is turned into a suspend call returning ResultData
 * through awaitResult. Both facades are fetched once, when the instance is built.
 */
package de.melretix.authorization.impl

import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitResult
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm

internal class TransAuthDiffusionServices : TransactionAuthorizationServices {

    private val otpDecryptionFacade: OtpDecryptionFacade =
        AuthenticationServiceFactory.getOtpDecryptionFacadeInstance()

    /**
     * Internal rather than private, because AuthorizationMethodsCallback uses this facade to send
     * legitimation-state inquiries.
     */
    internal val ccSecurityFacade: CCSecurityFacade =
        AuthenticationServiceFactory.getSecurityFacade()


    /**
     * Inside awaitResult, it is the callback that awaitResult supplies. The facade reports through
     * that callback, and the report becomes the returned ResultData. The request model goes to the
     * facade unchanged.
     */
    override suspend fun getAuthorizationNonce(bm: TransAuthNonceRequestBm): ResultData<TransAuthNonceResponseBm> = awaitResult {
        ccSecurityFacade.getAuthenticationNonce(bm, it)
    }

    override suspend fun decryptSecureOtp(bm: TransAuthOtpDecryptRequestBm): ResultData<MWTransAuthOtpDecryptResponseBm> = awaitResult {
        otpDecryptionFacade.sendOtpDecryptionRequest(bm, it)
    }
}
