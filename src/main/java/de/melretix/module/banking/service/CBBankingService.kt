package de.melretix.module.banking.service

import de.melretix.module.banking.model.webservice.request.bicinquiry.MWAccountBicInqRequest
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * Both operations report results through an untyped callback. In directDebitReturn, text is the
 * only non-null parameter, while getAccountBic requires a non-null request and callback.
 */
interface CBBankingService {

    /**
     * Direct debit return (Lastschriftrückgabe)
     *
     * @param reference Request reference
     * @param accountNo Account number
     * @param identification Identification
     * @param name Name
     * @param countryCode ISO country code
     * @param tanAuthType TAN type for authentication
     * @param text Text
     * @param callback Callback
     */
    fun directDebitReturn(
        reference: String?,
        accountNo: String?,
        identification: String?,
        name: String?,
        countryCode: String?,
        tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?,
        text: String,
        callback: Any?
    )

    /**
     * Requests the BIC associated to the provided account
     * @param request Request
     * @param callback Callback
     */
    fun getAccountBic(request: MWAccountBicInqRequest, callback: Any)
}
