/*
 * Implements the authorization services over the Retrofit API, and every call follows the same
 * path. A successful response has its body mapped into a business model and wrapped in Success. An
 * unsuccessful one has its error body mapped through RestErrorResponseMapper into a Failure. Any
 * Exception thrown while calling or mapping becomes a Failure that carries it as errorCause, so
 * these methods return ResultData rather than throwing Exceptions.
 */
package de.melretix.authorization.impl.rest

import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.legitimation.mapper.response.rest.AuthorizationMethodMapper
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.nonce.mapper.NonceInquiryResponseMapper
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.otpdecryption.mapper.OtpDecryptResponseMapper
import de.melretix.module.otpdecryption.mapper.rest.TransAuthOtpDecryptRequestMapper
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import retrofit2.Response

class TransAuthRestServices(private val api: TransactionAuthorizationApi) :
    TransactionAuthorizationServices {

    /**
     * Used only on the unsuccessful branch, where Retrofit supplies an error body instead of a
     * regular body.
     */
    private fun <T : Any> Response<T>.toFailureResult() =
        ResultData.Failure(RestErrorResponseMapper().transform(errorBody()))

    /**
     * The request model bm is never sent, because the nonce endpoint takes no parameters.
     */
    override suspend fun getAuthorizationNonce(bm: TransAuthNonceRequestBm) =
        try {
            api.createNonce().let { response ->
                if (response.isSuccessful)
                    ResultData.Success(
                        NonceInquiryResponseMapper().transform
                            (response.body())
                    )
                else
                    response.toFailureResult()
            }
        } catch (e: Exception) {
            // A network or mapping exception ends up here, not with the caller.
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }


    /**
     * This method is not part of TransactionAuthorizationServices, so callers need the concrete
     * type. The bm argument is ignored, which is why the warning is suppressed. The query always
     * reports QR validation as available, and the mapper is always built with false.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getAuthorizationMethods(bm: LegitimationStateInfoInqRequestBm?) =
        try {
            api.getAuthorizationMethods(
                qrValidationAvailable = true
            ).let { response ->
                if (response.isSuccessful)
                    // The explicit type argument fixes the Success payload as
                    // LegitimationStateInfoInqResponseBm for the inferred return type.
                    ResultData.Success<LegitimationStateInfoInqResponseBm>(
                        AuthorizationMethodMapper(
                            false
                        ).transform
                            (response.body())
                    )
                else
                    response.toFailureResult()
            }
        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }


    override suspend fun decryptSecureOtp(bm: TransAuthOtpDecryptRequestBm) =
        try {
            // The business request is mapped to the REST request model, which Retrofit sends as
            // the POST body.
            api.decryptOtp(
                TransAuthOtpDecryptRequestMapper().transform(bm)
            ).let { response ->
                if (response.isSuccessful)
                    // body() is handed to the mapper exactly as returned, so a missing body is
                    // left to the mapper to handle.
                    ResultData.Success(
                        OtpDecryptResponseMapper().transform
                            (response.body())
                    )
                else
                    response.toFailureResult()
            }
        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }

}
