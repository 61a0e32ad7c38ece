/*
 * Turns TPP business requests into REST calls on the injected TppConsentsApi and wraps the replies
 * as ResultData.Success or ResultData.Failure. Each method maps its business model to a request
 * with a fresh mapper, calls the API, maps a successful body back, and turns an unsuccessful
 * response or a caught exception into a Failure holding an ErrorResponseBm. The transfer and
 * cancel methods pick their endpoint from the request's service operation mode. login and
 * resetConsents share the session token in TppRestApiTokenStore: login clears it and then stores
 * the new JWT, and resetConsents logs out with it and then clears it.
 */
package de.melretix.tpp.service.facade.impl

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.legitimation.mapper.response.rest.AuthorizationMethodMapper
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.legitimation.model.service.response.rest.AuthorizationMethodResponse
import de.melretix.module.tpp.mapper.rest.request.TppLoginRequestMapper
import de.melretix.module.tpp.mapper.rest.response.TppLoginResponseMapper
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.module.tpp.model.service.request.rest.TppLogoutRequest
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.mapper.request.rest.TppCancelPaymentRequestMapper
import de.melretix.tpp.service.mapper.request.rest.TppConfirmAisConsentRequestMapper
import de.melretix.tpp.service.mapper.request.rest.TppPSD2AuthMethodMapper
import de.melretix.tpp.service.mapper.request.rest.TppSepaTransferAddRequestMapper
import de.melretix.tpp.service.mapper.request.rest.TppStatusUpdaterRequestMapper
import de.melretix.tpp.service.mapper.request.rest.TppSwiftTransferAddRequestMapper
import de.melretix.tpp.service.mapper.response.ExchangeRateResponseMapper
import de.melretix.tpp.service.mapper.response.TppCancelPaymentResponseMapper
import de.melretix.tpp.service.mapper.response.TppConfirmAisConsentResponseMapper
import de.melretix.tpp.service.mapper.response.TppSepaTransferAddResponseMapper
import de.melretix.tpp.service.mapper.response.TppSwiftTransferAddResponseMapper
import de.melretix.tpp.service.model.business.request.ExchangeRateRequestBm
import de.melretix.tpp.service.model.business.request.TppCancelPaymentRequestBm
import de.melretix.tpp.service.model.business.request.TppConfirmAisConsentRequestBm
import de.melretix.tpp.service.model.business.request.TppSepaTransferAddRequestBm
import de.melretix.tpp.service.model.business.request.TppStatusUpdaterRequestBm
import de.melretix.tpp.service.model.business.request.TppSwiftTransferAddRequestBm
import de.melretix.tpp.service.model.business.response.ExchangeRateResponseBm
import de.melretix.tpp.service.model.business.response.TppCancelPaymentResponseBm
import de.melretix.tpp.service.model.business.response.TppConfirmAisConsentResponseBm
import de.melretix.tpp.service.model.business.response.TppSepaTransferAddResponseBm
import de.melretix.tpp.service.model.business.response.TppStatusUpdaterResponseBm
import de.melretix.tpp.service.model.business.response.TppSwiftTransferAddResponseBm
import de.melretix.tpp.service.model.service.response.ExchangeRateResponse
import de.melretix.tpp.service.model.service.response.TppCancelPaymentResponse
import de.melretix.tpp.service.model.service.response.TppConfirmAisConsentResponse
import de.melretix.tpp.service.model.service.response.TppSepaTransferAddResponse
import de.melretix.tpp.service.model.service.response.TppSwiftTransferAddResponse
import de.melretix.tpp.service.model.service.response.rest.TxIdQrCodeResponse
import de.melretix.tpp.service.rest.TppConsentsApi
import de.melretix.tpp.service.rest.TppRestApiTokenStore
import retrofit2.Response

/**
 * The class keeps no state of its own beyond restApi; the only shared state it touches is the
 * global token in TppRestApiTokenStore, so calls that overlap login and resetConsents can
 * overwrite each other's token.
 */
class TppConsentsFacadeRest(private val restApi: TppConsentsApi) : TppConsentsFacade {

    private companion object {
        /**
         * Passed to every CCLogger call as the source class of the log entry.
         */
        private val facadeClass = TppConsentsFacadeRest::class.java
    }

    /**
     * Takes a failed response (i.e. response with 'isSuccessful' being false) and transforms it
     * to a {@link ResultData.Failure} instance, containing the corresponding {@link ErrorResponseBm}.
     */
    private fun Response<*>.toFailure(): ResultData.Failure =
        ResultData.Failure(exception = RestErrorResponseMapper().transform(errorBody()))

    /**
     * Only bm.currency is sent. The body is cast with a nullable cast, so an empty body reaches
     * the mapper as null, while a body of another type throws ClassCastException, which the catch
     * below turns into a Failure.
     */
    override suspend fun getExchangeRate(bm: ExchangeRateRequestBm): ResultData<ExchangeRateResponseBm> =
        try {
            val response = restApi.getExchangeRate(bm.currency)
            if (response.isSuccessful) {
                val rtn = ExchangeRateResponseMapper().transform(response.body() as ExchangeRateResponse?)
                ResultData.Success(rtn)
            } else {
                response.toFailure()
            }
        } catch (e: Exception) {
            // Any exception thrown here, whether from the network call, the cast or the mapper, is
            // caught and returned as a Failure that wraps it as errorCause, so the caller never
            // sees a thrown exception.
            ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
        }

    override suspend fun addSepaTransfer(bm: TppSepaTransferAddRequestBm): ResultData<TppSepaTransferAddResponseBm> =
        try {
            val request = TppSepaTransferAddRequestMapper().transform(bm)
            // VALIDATE asks the server for a transaction id, REQ_QRCODE for a QR code, and only
            // EXEC submits the transfer. The branches can return different body types, so the body
            // is matched by its type below rather than by the mode.
            val response = when (bm.serviceOpMode) {
                CBServiceOperationMode.VALIDATE -> {
                    restApi.requestSepaTxId(request)
                }
                CBServiceOperationMode.REQ_QRCODE -> {
                    restApi.requestSepaQrCode(request)
                }
                CBServiceOperationMode.EXEC -> {
                    restApi.addSepaTransfer(request)
                }
                else -> {
                    // The request has already been mapped at this point, but no network call is
                    // made; the throw lands in the catch and the caller gets a Failure.
                    throw UnsupportedOperationException("Unsupported Service Operation: " + bm.serviceOpMode)
                }
            }
            if (response.isSuccessful) {
                // The runtime type of the body decides the mapping: a TxIdQrCodeResponse is copied
                // field by field, and a full transfer response goes through its mapper. A null
                // body matches no type check and reaches the else branch, so an empty successful
                // response also ends up as a Failure.
                val rtn = when (val body = response.body()) {
                    is TxIdQrCodeResponse -> {
                        TppSepaTransferAddResponseBm(
                            txId = body.txId,
                            qrCode = body.qrCode,
                            qrCodePayload = body.qrCodePayload
                        )
                    }
                    is TppSepaTransferAddResponse -> {
                        // Used for the EXEC reply, which the API returns as a full transfer
                        // response rather than an id or QR code.
                        TppSepaTransferAddResponseMapper().transform(body)
                    }
                    else -> throw UnsupportedOperationException()
                }
                ResultData.Success(rtn)
            } else {
                response.toFailure()
            }
        } catch (e: Exception) {
            ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
        }

    /**
     * Follows the same steps as addSepaTransfer, with the SWIFT mapper and endpoints. VALIDATE
     * returns a transaction id, REQ_QRCODE a QR code, and EXEC submits the transfer.
     */
    override suspend fun addSwiftTransfer(bm: TppSwiftTransferAddRequestBm): ResultData<TppSwiftTransferAddResponseBm> =
        try {
            val request = TppSwiftTransferAddRequestMapper().transform(bm)
            val response = when (bm.serviceOpMode) {
                CBServiceOperationMode.VALIDATE -> {
                    restApi.requestSwiftTxId(request)
                }
                CBServiceOperationMode.REQ_QRCODE -> {
                    restApi.requestSwiftQrCode(request)
                }
                CBServiceOperationMode.EXEC -> {
                    restApi.addSwiftTransfer(request)
                }
                else -> {
                    throw UnsupportedOperationException("Unsupported Service Operation: " + bm.serviceOpMode)
                }
            }
            if (response.isSuccessful) {
                val rtn = when (val body = response.body()) {
                    is TxIdQrCodeResponse -> {
                        TppSwiftTransferAddResponseBm(
                            txId = body.txId,
                            qrCode = body.qrCode,
                            qrCodePayload =  body.qrCodePayload
                        )
                    }
                    is TppSwiftTransferAddResponse -> {
                        TppSwiftTransferAddResponseMapper().transform(body)
                    }
                    else -> throw UnsupportedOperationException()
                }
                ResultData.Success(rtn)
            } else {
                response.toFailure()
            }
        } catch (e: Exception) {
            ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
        }

    override suspend fun resetConsents() {
        // The token is read once into a local, so the logout request and the final clear act on
        // the same session. return@let leaves only the lambda, but because let is the last
        // statement this ends the function. With a null or blank token nothing is logged or sent,
        // and a blank token is left in the store.
        TppRestApiTokenStore.token.let { token ->

            if (token.isNullOrBlank()) return@let

            CCLogger.infoWithClass(
                facadeClass,
                "RestTppConsentsFacadeImpl",
                "Logging out Tpp rest session"
            )

            // If this call throws, the exception is logged and the token is still cleared below.
            try {
            // The token read above goes into the logout request body.
            val response = restApi.logoutTpp(TppLogoutRequest(token))
            if (response.isSuccessful) {
                CCLogger.infoWithClass(
                    facadeClass,
                    "RestTppConsentsFacadeImpl",
                    "TPP rest session ended."
                )
            } else {
                // Only the mapped ErrorResponseBm is used here, to build the log text; the Failure
                // itself is discarded because this method returns nothing.
                val exception = response.toFailure().exception
                CCLogger.infoWithClass(
                    facadeClass,
                    "RestTppConsentsFacadeImpl",
                    "Failed to end TPP rest session: $exception"
                )
            }
            } catch (e: Exception) {
                CCLogger.errorWithClass(
                    facadeClass,
                    "RestTppConsentsFacadeImpl",
                    "Failed to end TPP rest session:",
                    e
                )
            }
            // This also runs after an unsuccessful logout response, so the stored token is cleared
            // whatever the server answered.
            TppRestApiTokenStore.token = null
        }
    }

    /**
     * The request model is not sent to the server. Its component is used only after a successful
     * response, to choose how the returned authorization methods are mapped.
     */
    override suspend fun getLegitimationStateInfo(bm: LegitimationStateInfoInqRequestBm): ResultData<LegitimationStateInfoInqResponseBm> =
        try {
            val response = restApi.getAuthorizationMethod()
            if (response.isSuccessful) {
                // An error from mapping the component is caught below like any other and becomes a
                // Failure, even though the call itself succeeded.
                val authMethod = TppPSD2AuthMethodMapper().transform(bm.component)
                // The body is cast with a nullable cast, as in getExchangeRate, so a body of the
                // wrong type throws and becomes a Failure.
                val rtn = AuthorizationMethodMapper(authMethod).transform(response.body() as AuthorizationMethodResponse?)
                ResultData.Success(rtn)
            } else {
                response.toFailure()
            }
        } catch (e: Exception) {
            ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
        }

    override suspend fun cancelPayment(bm: TppCancelPaymentRequestBm): ResultData<TppCancelPaymentResponseBm> =
        try {
            // Uses the same mode-to-endpoint and body-type dispatch as the transfer methods, with
            // the cancel-payment mapper and endpoints.
            val request = TppCancelPaymentRequestMapper().transform(bm)
            val response = when (bm.serviceOpMode) {
                CBServiceOperationMode.VALIDATE -> {
                    restApi.requestCancelPaymentTxId(request)
                }
                CBServiceOperationMode.REQ_QRCODE -> {
                    restApi.requestCancelPaymentQrCode(request)
                }
                CBServiceOperationMode.EXEC -> {
                    restApi.cancelPayment(request)
                }
                else -> {
                    throw UnsupportedOperationException("Unsupported Service Operation: " + bm.serviceOpMode)
                }
            }
            if (response.isSuccessful) {
                val rtn = when (val body = response.body()) {
                    is TxIdQrCodeResponse -> {
                        // transaction id / QR code response is transformed to BM format
                        TppCancelPaymentResponseBm(
                            txId = body.txId,
                            qrCode = body.qrCode,
                            qrCodePayload = body.qrCodePayload
                        )
                    }
                    is TppCancelPaymentResponse -> {
                        // Reached for the EXEC reply; a null body falls through to the else branch
                        // and ends as a Failure.
                        TppCancelPaymentResponseMapper().transform(body)
                    }
                    else -> throw UnsupportedOperationException()
                }
                ResultData.Success(rtn)
            } else {
                response.toFailure()
            }
        } catch (e: Exception) {
            ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
        }

    /**
     * Only EXEC contacts the server. VALIDATE succeeds at once without any request, and any other
     * mode, including REQ_QRCODE, returns a Failure directly instead of throwing, so the request
     * mapper runs only for EXEC.
     */
    override suspend fun confirmAisConsent(bm: TppConfirmAisConsentRequestBm): ResultData<TppConfirmAisConsentResponseBm> {
        return if (bm.serviceOpMode == CBServiceOperationMode.EXEC) {
            try {
                val request = TppConfirmAisConsentRequestMapper().transform(bm)
                val response = restApi.confirmAisConsent(request)
                if (response.isSuccessful) {
                    val rtn =
                        TppConfirmAisConsentResponseMapper().transform(response.body() as TppConfirmAisConsentResponse?)
                    ResultData.Success(rtn)
                } else {
                    response.toFailure()
                }
            } catch (e: Exception) {
                ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
            }
        } else if (bm.serviceOpMode == CBServiceOperationMode.VALIDATE) {
            // An empty response model is returned, so a caller in VALIDATE mode gets no data from
            // the server.
            ResultData.Success(TppConfirmAisConsentResponseBm())
        } else {
            // The UnsupportedOperationException is created but never thrown; it is only wrapped as
            // errorCause, which gives callers the same shape of error as the other methods
            // produce.
            ResultData.Failure(
                exception = ErrorResponseBm(
                    errorCause = UnsupportedOperationException("Unsupported Service Operation: " + bm.serviceOpMode)
                )
            )
        }
    }

    override suspend fun login(bm: TppLoginRequestBm): ResultData<TppLoginResponseBm> {
        CCLogger.infoWithClass(
            facadeClass,
            "RestTppConsentsFacadeImpl",
            "Starting TPP Rest Session..."
        )
        // The token is cleared before the request, so a failed or throwing login leaves no earlier
        // session token behind.
        TppRestApiTokenStore.token = null
        return try {
            val request = TppLoginRequestMapper().transform(bm)
            val response = restApi.loginTpp(request)
            if (response.isSuccessful) {
                CCLogger.infoWithClass(
                    facadeClass,
                    "RestTppConsentsFacadeImpl",
                    "TPP Rest session started."
                )
                val body = response.body()
                // If the body is null, or has no jwtToken, the store keeps the null set above,
                // even though the login returns Success.
                TppRestApiTokenStore.token = body?.jwtToken
                val rtn = TppLoginResponseMapper().transform(body)
                ResultData.Success(rtn)
            } else {
                // with runs the logging with the Failure as its receiver and then returns it
                // through this, so the logged Failure is also the result.
                with(response.toFailure()) {
                    CCLogger.errorWithClass(
                        facadeClass,
                        "RestTppConsentsFacadeImpl",
                        "Failed to start TPP rest session: $exception"
                    )
                    this
                }
            }
        } catch (e: Exception) {
            // An exception from the mapper or the call is logged with its stack trace before it is
            // wrapped, unlike the unsuccessful-response path, which logs only the error text.
            CCLogger.errorWithClass(
                facadeClass,
                "RestTppConsentsFacadeImpl",
                "Failed to start TPP rest session:",
                e
            )
            ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * The response body is never read; only isSuccessful decides the result.
     */
    override suspend fun updateStatus(bm: TppStatusUpdaterRequestBm): ResultData<TppStatusUpdaterResponseBm> =
        try {
            val request = TppStatusUpdaterRequestMapper().transform(bm)
            val response = restApi.updateStatus(request)
            if (response.isSuccessful) {
                CCLogger.infoWithClass(
                    facadeClass,
                    "RestTppConsentsFacadeImpl",
                    "Successfully updated consent status"
                )
                // A successful status update always yields success set to true; failures are
                // reported only through ResultData.Failure, never through success set to false.
                ResultData.Success(TppStatusUpdaterResponseBm(success = true))
            } else {
                with(response.toFailure()) {
                    CCLogger.errorWithClass(
                        facadeClass,
                        "RestTppConsentsFacadeImpl",
                        "Failed to update consent status:",
                        exception
                    )
                    // Returns the logged Failure, in the same way as the with block in login.
                    this
                }
            }
        } catch (e: Exception) {
            CCLogger.errorWithClass(
                facadeClass,
                "RestTppConsentsFacadeImpl",
                "Failed to update consent status:",
                e
            )
            ResultData.Failure(exception = ErrorResponseBm(errorCause = e))
        }

}
