/*
 * Exposes the banking operations behind cash transfers: local helpers that convert, sort and
 * filter account and receiver lists, and calls that send transfer requests to the server and
 * report the outcome through callbacks. Most request methods follow one path: a business request
 * model is transformed by its request mapper into a web-service request, wrapped with a
 * ResponseHandler holding the callback plus a response mapper and an ErrorResponseMapper, packed
 * into a CBRequestMessage and passed to NetworkHelper.send with a customer number. The detail and
 * delete methods skip the mappers, send raw web-service requests and translate the outcome in
 * anonymous CBResponseHandler objects. BIC lookup and direct-debit return are passed to a
 * CBBankingServiceImplV2, the source account list to the shared accounts facade, and one facade
 * instance is kept in the companion object.
 */
package de.melretix.module.banking.facade

import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.ErrorType
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.CBAccountsUtils
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl
import de.melretix.module.accounts.model.business.request.ClientInfoExtendedRequestBm
import de.melretix.module.accounts.model.business.response.ClientInfoExtendedResponseBm
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsExtended
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.mapper.AccountBicInqRequestMapper
import de.melretix.module.banking.mapper.AccountBicInqResponseMapper
import de.melretix.module.banking.mapper.CashTransferAddInitRequestMapper
import de.melretix.module.banking.mapper.CashTransferAddInitResponseMapper
import de.melretix.module.banking.mapper.CashTransferInqExtendedRequestMapper
import de.melretix.module.banking.mapper.CashTransferInqExtendedResponseMapper
import de.melretix.module.banking.mapper.PredefinedCashTransferAddRequestMapper
import de.melretix.module.banking.mapper.PredefinedCashTransferAddResponseMapper
import de.melretix.module.banking.mapper.PredefinedCashTransferChangeRequestMapper
import de.melretix.module.banking.mapper.PredefinedCashTransferChangeResponseMapper
import de.melretix.module.banking.mapper.SepaAppointedCashTransferChangeRequestMapper
import de.melretix.module.banking.mapper.SepaAppointedCashTransferChangeResponseMapper
import de.melretix.module.banking.mapper.SepaCashTransferAddRequestMapper
import de.melretix.module.banking.mapper.SepaCashTransferAddResponseMapper
import de.melretix.module.banking.mapper.SepaStandingCashTransferAddRequestMapper
import de.melretix.module.banking.mapper.SepaStandingCashTransferAddResponseMapper
import de.melretix.module.banking.mapper.SepaStandingCashTransferChangeRequestMapper
import de.melretix.module.banking.mapper.SepaStandingCashTransferChangeResponseMapper
import de.melretix.module.banking.model.business.request.AccountBicInqRequestBm
import de.melretix.module.banking.model.business.request.CashTransferAddInitRequestBm
import de.melretix.module.banking.model.business.request.CashTransferInqExtendedRequestBm
import de.melretix.module.banking.model.business.request.PredefinedCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.PredefinedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaAppointedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.response.AccountBicInqResponseBm
import de.melretix.module.banking.model.business.response.CashTransferAddInitResponseBm
import de.melretix.module.banking.model.business.response.CashTransferInqExtendedResponseBm
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm
import de.melretix.module.banking.model.business.response.PredefinedCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.PredefinedCashTransferChangeResponseBm
import de.melretix.module.banking.model.business.response.SepaAppointedCashTransferChangeResponseBm
import de.melretix.module.banking.model.business.response.SepaCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferChangeResponseBm
import de.melretix.module.banking.model.webservice.request.appointedcashtransfer.MWSepaAppointedCashTransferDeleteRequest
import de.melretix.module.banking.model.webservice.request.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqRequest
import de.melretix.module.banking.model.webservice.request.bicinquiry.MWAccountBicInqRequest
import de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteRequest
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferDeleteRequest
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferDetailInqRequest
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDeleteResponse
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqResponse
import de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDeleteResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDetailInqResponse
import de.melretix.module.banking.service.impl.CBBankingServiceImplV2
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

import java.math.BigDecimal
import java.util.Locale

/**
 * Holds no per-request state, only the two collaborators below, so one object can serve repeated
 * calls.
 */
class CCBankingFacadeImpl : CCBankingFacade {

    /**
     * Obtained from CBAccountsFacadeImpl.getInstance() when this facade is constructed; used only
     * by getCashTransferSourceAccountList.
     */
    private val accountFacade: CBAccountsFacade = CBAccountsFacadeImpl.getInstance()

    /**
     * Created once per facade object; getAccountBic and directDebitReturn hand their work to it.
     */
    private val mBankingServiceV2 = CBBankingServiceImplV2()

    /**
     * Delegates to CBAccountsUtils.convertList to turn web-service account records into
     * PfmAccountInfo helpers, the input type of the filter, sort and balance-map methods in this
     * class.
     */
    override fun createHelperArrayList(accountsResponses: ArrayList<MWAccountsExtended>): ArrayList<PfmAccountInfo> =
        CBAccountsUtils.convertList(accountsResponses)

    /**
     * Keeps only accounts whose uppercased type description appears in
     * CCBankingModuleConst.CASH_TRANSFER_ACCOUNTS. Sorting runs first, so the accounts that
     * survive keep their sorted order.
     */
    override fun filterCashTransferAccounts(
        unsortedMappedAccounts: ArrayList<PfmAccountInfo>
    ): ArrayList<PfmAccountInfo> {
        // Filtering works on whatever list sortAccountsList returns, and that same list object is
        // what this method returns.
        val sortedAndMappedAccounts = sortAccountsList(unsortedMappedAccounts)
        val iterator = sortedAndMappedAccounts.iterator()

        // Iterator.remove lets entries be dropped while walking the list without triggering a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            val currentMappedAccount = iterator.next()
            // Uppercasing with Locale.ENGLISH keeps the match independent of the device locale;
            // under a Turkish locale, for example, a lowercase i would become a dotted capital and
            // miss the constant. A null description passes null to contains.
            if (!CCBankingModuleConst.CASH_TRANSFER_ACCOUNTS.contains(currentMappedAccount.accountTypeDescription?.toUpperCase(
                    Locale.ENGLISH))) {
                iterator.remove()
            }
        }
        return sortedAndMappedAccounts
    }

    /**
     * Removes receiver option groups by their receiverOptionType label and returns the same list
     * object. The labels are compared as exact literal strings, case included, so they must match
     * the values put into receiverOptionType character for character.
     */
    override fun filterCashTransferReceiverAccounts(
        receiverOptions: List<CashTransferToAccountBm>,
        isDifferentAccountTransferPossible: Boolean
    ): List<CashTransferToAccountBm> {

        // Entries are removed from the passed list itself
        var receiversIterator = (receiverOptions as MutableList<CashTransferToAccountBm>).iterator()

        // Only the first element decides this flag. An empty list leaves it false and the loop
        // below does nothing.
        var recentTransferListExist = false
        if ( receiverOptions.isNotEmpty()){
            if(receiverOptions[0].receiverOptionType == "Referenzkonto") recentTransferListExist = true
        }

        while (receiversIterator.hasNext()) {
            val currentReceiver = receiversIterator.next()
            // When transfers to other accounts are not possible, the 'Meine Vorlagen' group is
            // dropped wherever it sits in the list.
            if (!isDifferentAccountTransferPossible && currentReceiver.receiverOptionType == "Meine Vorlagen") {
                receiversIterator.remove()
            }

            // The 'Meine letzten Überweisungen' group is dropped only when the list starts with
            // 'Referenzkonto'. Tracing [Referenzkonto, Meine Vorlagen, Meine letzten
            // Überweisungen] with isDifferentAccountTransferPossible false gives [Referenzkonto];
            // with it true, [Referenzkonto, Meine Vorlagen]. The two labels differ, so each
            // element is removed at most once; a second remove after one next() would throw
            // IllegalStateException.
            if (currentReceiver.receiverOptionType == "Meine letzten Überweisungen" && recentTransferListExist) {
                receiversIterator.remove()
            }
        }
        return receiverOptions
    }

    /**
     * Builds a map from IBAN to EUR balance. Accounts with a null IBAN or a null balance are left
     * out, and when two accounts share an IBAN the later one in the list overwrites the earlier
     * entry.
     */
    override fun generateAccountBalanceMap(bankAccounts: List<PfmAccountInfo>): Map<String, BigDecimal> {
        val balanceMap = HashMap<String, BigDecimal>()
        for (bankAccountInfo in bankAccounts) {
            val iban = bankAccountInfo.iban ?: continue
            // The elvis continue is evaluated before the assignment, so a null balance skips the
            // account instead of storing anything. Example: accounts (A, 10.00), (null, 5.00), (B,
            // null) yield the single entry A to 10.00.
            balanceMap[iban] = bankAccountInfo.accountBalanceInEur ?: continue
        }
        // A HashMap, so iteration order of the result does not follow the order of the input
        // accounts.
        return balanceMap
    }

    /**
     * Passed straight to the shared accounts facade; no cash-transfer filtering happens here, so
     * callers apply filterCashTransferAccounts themselves if they need it.
     */
    override fun getCashTransferSourceAccountList(
        clientInfoExtendedRequestBm: ClientInfoExtendedRequestBm,
        callback: RequestCallback<ClientInfoExtendedResponseBm, ErrorResponseBm>
    ) = accountFacade.getMappedAccountList(clientInfoExtendedRequestBm, callback)

    /**
     * Queries existing cash transfers and templates, keyed by the customer number carried in the
     * business model.
     */
    override fun getCashTransfersAndTemplates(
        cashTransferInqExtendedRequestBm: CashTransferInqExtendedRequestBm,
        callback: RequestCallback<CashTransferInqExtendedResponseBm, ErrorResponseBm>
    ) {
        try {
            // A fresh mapper is created per call; if transform throws, nothing is sent and the
            // catch below reports the exception instead.
            val request = CashTransferInqExtendedRequestMapper().transform(cashTransferInqExtendedRequestBm)
            // The handler receives the callback together with the response mapper and the
            // ErrorResponseMapper, the pair this method relies on to turn the reply into
            // CashTransferInqExtendedResponseBm or ErrorResponseBm.
            val responseHandler = ResponseHandler(callback, CashTransferInqExtendedResponseMapper(), ErrorResponseMapper())
            val requestMessage = CBRequestMessage(request, responseHandler)
            // Each send in this class passes a customer number as the first argument, taken here
            // from the business model.
            NetworkHelper.send(cashTransferInqExtendedRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            // Only exceptions thrown while mapping, building or sending land here; they reach the
            // callback as UNHANDLED_EXCEPTION with the exception kept as errorCause. Every method
            // of this class that builds a CBRequestMessage is wrapped in this same guard.
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Same mapper, handler and send sequence as above, for the CashTransferAddInit request; the
     * callback receives a CashTransferAddInitResponseBm.
     */
    override fun getTargetAccountList(
        cashTransferAddInitRequestBm: CashTransferAddInitRequestBm,
        callback: RequestCallback<CashTransferAddInitResponseBm, ErrorResponseBm>
    ) {
        try {
            val request = CashTransferAddInitRequestMapper().transform(cashTransferAddInitRequestBm)
            val responseHandler = ResponseHandler(callback, CashTransferAddInitResponseMapper(), ErrorResponseMapper())
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper.send(cashTransferAddInitRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Changes an appointed SEPA transfer: the change model is mapped, paired with the change
     * response mapper and ErrorResponseMapper, and sent under the model's customer number.
     */
    override fun sendAppointedCashTransferEditRequest(
        sepaAppointedCashTransferChangeRequestBm: SepaAppointedCashTransferChangeRequestBm,
        callback: RequestCallback<SepaAppointedCashTransferChangeResponseBm, ErrorResponseBm>
    ) {
        try {
            val request = SepaAppointedCashTransferChangeRequestMapper().transform(sepaAppointedCashTransferChangeRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                SepaAppointedCashTransferChangeResponseMapper(),
                ErrorResponseMapper()
            )
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper.send(sepaAppointedCashTransferChangeRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Creates a predefined transfer template through the same sequence, with the predefined add
     * mappers on both sides.
     */
    override fun sendPredefinedCashTransferAddRequest(
        predefinedCashTransferAddRequestBm: PredefinedCashTransferAddRequestBm,
        callback: RequestCallback<PredefinedCashTransferAddResponseBm, ErrorResponseBm>
    ) {
        try {
            val request = PredefinedCashTransferAddRequestMapper().transform(predefinedCashTransferAddRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                PredefinedCashTransferAddResponseMapper(),
                ErrorResponseMapper()
            )
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper.send(predefinedCashTransferAddRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Modifies a predefined transfer template; differs from the add call only in the change
     * mappers it uses.
     */
    override fun sendPredefinedCashTransferModifyRequest(
        predefinedCashTransferChangeRequestBm: PredefinedCashTransferChangeRequestBm,
        callback: RequestCallback<PredefinedCashTransferChangeResponseBm, ErrorResponseBm>
    ) {
        try {
            val request = PredefinedCashTransferChangeRequestMapper().transform(predefinedCashTransferChangeRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                PredefinedCashTransferChangeResponseMapper(),
                ErrorResponseMapper()
            )
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper
                .send(predefinedCashTransferChangeRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Submits a single SEPA transfer. Any exception raised before the message is handed to
     * NetworkHelper means nothing was sent, and the callback gets UNHANDLED_EXCEPTION.
     */
    override fun sendSepaRequest(
        sepaCashTransferAddRequestBm: SepaCashTransferAddRequestBm,
        callback: RequestCallback<SepaCashTransferAddResponseBm, ErrorResponseBm>
    ) {
        try {
            val request = SepaCashTransferAddRequestMapper().transform(sepaCashTransferAddRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                SepaCashTransferAddResponseMapper(),
                ErrorResponseMapper()
            )
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper.send(sepaCashTransferAddRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Creates a SEPA standing order through the mapper sequence, using the standing add request
     * and response mappers.
     */
    override fun sendSepaStandingCashTransferRequest(
        sepaStandingCashTransferAddRequestBm: SepaStandingCashTransferAddRequestBm,
        callback: RequestCallback<SepaStandingCashTransferAddResponseBm, ErrorResponseBm>
    ) {
        try {
            val request =
                SepaStandingCashTransferAddRequestMapper().transform(sepaStandingCashTransferAddRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                SepaStandingCashTransferAddResponseMapper(),
                ErrorResponseMapper()
            )
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper
                .send(sepaStandingCashTransferAddRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Changes an existing SEPA standing order; the request and response mappers are the standing
     * change pair.
     */
    override fun sendStandingCashTransferEditRequest(
        sepaStandingCashTransferChangeRequestBm: SepaStandingCashTransferChangeRequestBm,
        callback: RequestCallback<SepaStandingCashTransferChangeResponseBm, ErrorResponseBm>
    ) {
        try {
            val request =
                SepaStandingCashTransferChangeRequestMapper().transform(sepaStandingCashTransferChangeRequestBm)
            val responseHandler = ResponseHandler(
                callback,
                SepaStandingCashTransferChangeResponseMapper(),
                ErrorResponseMapper()
            )
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper
                .send(sepaStandingCashTransferChangeRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Wraps the IBAN in a new MWAccountBicInqRequest for the V2 service. There is no try/catch and
     * no callback here, so exceptions from the service reach the caller directly and results go
     * wherever the service directs them for the given sender. getAccountBicWithCallback is the
     * callback-based variant.
     */
    override fun getAccountBic(iban: String, sender: Any) =
        mBankingServiceV2.getAccountBic(MWAccountBicInqRequest(iban), sender)

    /**
     * Delegates to CBAccountsUtils; filterCashTransferAccounts calls this before it filters.
     */
    override fun sortAccountsList(unsortedClientInfoAccounts: ArrayList<PfmAccountInfo>): ArrayList<PfmAccountInfo> =
        CBAccountsUtils.sortAccountsList(unsortedClientInfoAccounts)

    /**
     * Sends the raw detail request without any mapper, using the request's own crmCustomerno as
     * the customer number, and adapts the outcome in an anonymous CBResponseHandler whose three
     * methods each call the callback once.
     */
    override fun getAppointedCashTransferDetails(
        appointedCashTransferDetailInqRequest: MWSepaAppointedCashTransferDetailInqRequest,
        callback: RequestCallbackHandler<MWSepaAppointedCashTransferDetailInqResponse, ErrorResponseBm>
    ) {
        try {
            NetworkHelper.send(appointedCashTransferDetailInqRequest.crmCustomerno,
                CBRequestMessage(
                    appointedCashTransferDetailInqRequest,
                    object : CBResponseHandler<MWSepaAppointedCashTransferDetailInqResponse> {
                        // The response is passed on unchanged and may be null, because the
                        // handler's parameter is nullable.
                        override fun requestDidSucceed(
                            req: CBRequestMessage,
                            response: MWSepaAppointedCashTransferDetailInqResponse?
                        ) {
                            callback.onResult(response)
                        }

                        override fun requestDidFailWithError(
                            req: CBRequestMessage,
                            errorResponse: List<CBErrorResponse>
                        ) {
                            // The first entry of the server's error list is mapped for the
                            // callback. An empty list falls back to a blank CBErrorResponse.
                            callback.onError(ErrorResponseMapper().transform(errorResponse.firstOrNull() ?: CBErrorResponse()))
                        }

                        // This path has no server error list, so a blank CBErrorResponse is marked
                        // NO_NETWORK and sent through the same ErrorResponseMapper as server
                        // errors; the error type is what separates a lost connection from a
                        // server-reported failure.
                        override fun onError(req: CBRequestMessage) {
                            val error = CBErrorResponse()
                            error.errorType = ErrorType.NO_NETWORK
                            callback.onError(ErrorResponseMapper().transform(error))
                        }
                    })
            )
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Same handler shape as the appointed detail call, but the customer number comes from the
     * separate customerCrmNumber parameter, which may be null and is passed to send as it is.
     */
    override fun getStandingOrderDetails(
        customerCrmNumber: String?,
        standingCashTransferDetailInqRequest: MWSepaStandingCashTransferDetailInqRequest,
        callback: RequestCallbackHandler<MWSepaStandingCashTransferDetailInqResponse, ErrorResponseBm>
    ) {
        try {
            NetworkHelper.send(customerCrmNumber,
                CBRequestMessage(
                    standingCashTransferDetailInqRequest,
                    object : CBResponseHandler<MWSepaStandingCashTransferDetailInqResponse> {
                        override fun requestDidSucceed(
                            req: CBRequestMessage,
                            response: MWSepaStandingCashTransferDetailInqResponse?
                        ) {
                            callback.onResult(response)
                        }

                        override fun requestDidFailWithError(
                            req: CBRequestMessage,
                            errorResponse: List<CBErrorResponse>
                        ) {
                            // As in the other detail and delete handlers, the first server error
                            // is mapped, or a blank CBErrorResponse if there is none.
                            callback.onError(ErrorResponseMapper().transform(errorResponse.firstOrNull() ?: CBErrorResponse()))
                        }

                        override fun onError(req: CBRequestMessage) {
                            val error = CBErrorResponse()
                            error.errorType = ErrorType.NO_NETWORK
                            callback.onError(ErrorResponseMapper().transform(error))
                        }
                    })
            )
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Deletes an appointed SEPA transfer; the nullable customer_number parameter is the send key
     * and the request object goes out unmapped.
     */
    override fun sendAppointedOrderCashTransferDeleteRequest(
        customer_number: String?,
        appointedCashTransferDeleteRequest: MWSepaAppointedCashTransferDeleteRequest,
        callback: RequestCallbackHandler<MWSepaAppointedCashTransferDeleteResponse, ErrorResponseBm>
    ) {
        try {
            NetworkHelper.send(customer_number,
                CBRequestMessage(
                    appointedCashTransferDeleteRequest,
                    object : CBResponseHandler<MWSepaAppointedCashTransferDeleteResponse> {
                        override fun requestDidSucceed(
                            req: CBRequestMessage,
                            response: MWSepaAppointedCashTransferDeleteResponse?
                        ) {
                            // The delete response reaches the callback as received, null included.
                            callback.onResult(response)
                        }

                        override fun requestDidFailWithError(
                            req: CBRequestMessage,
                            errorResponse: List<CBErrorResponse>
                        ) {
                            callback.onError(ErrorResponseMapper().transform(errorResponse.firstOrNull() ?: CBErrorResponse()))
                        }

                        override fun onError(req: CBRequestMessage) {
                            val error = CBErrorResponse()
                            error.errorType = ErrorType.NO_NETWORK
                            callback.onError(ErrorResponseMapper().transform(error))
                        }
                    })
            )
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Deletes a predefined transfer template, with the customer number again supplied as a
     * separate nullable parameter rather than read from the request.
     */
    override fun sendPredefinedOrderCashTransferDeleteRequest(
        customer_number: String?,
        predefinedCashTransferDeleteRequest: MWPredefinedCashTransferDeleteRequest,
        callback: RequestCallbackHandler<MWPredefinedCashTransferDeleteResponse, ErrorResponseBm>
    ) {
        try {
            NetworkHelper.send(customer_number,
                CBRequestMessage(
                    predefinedCashTransferDeleteRequest,
                    object : CBResponseHandler<MWPredefinedCashTransferDeleteResponse> {
                        override fun requestDidSucceed(
                            req: CBRequestMessage,
                            response: MWPredefinedCashTransferDeleteResponse?
                        ) {
                            callback.onResult(response)
                        }

                        override fun requestDidFailWithError(
                            req: CBRequestMessage,
                            errorResponse: List<CBErrorResponse>
                        ) {
                            callback.onError(ErrorResponseMapper().transform(errorResponse.firstOrNull() ?: CBErrorResponse()))
                        }

                        override fun onError(req: CBRequestMessage) {
                            val error = CBErrorResponse()
                            error.errorType = ErrorType.NO_NETWORK
                            callback.onError(ErrorResponseMapper().transform(error))
                        }
                    })
            )
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Deletes a standing order; unlike the other two delete calls, the customer number is read
     * from the request's crmCustomerNo field.
     */
    override fun sendStandingOrderCashTransferDeleteRequest(
        standingCashTransferDeleteRequest: MWSepaStandingCashTransferDeleteRequest,
        callback: RequestCallbackHandler<MWSepaStandingCashTransferDeleteResponse, ErrorResponseBm>
    ) {
        try {
            NetworkHelper.send(standingCashTransferDeleteRequest.crmCustomerNo,
                CBRequestMessage(
                    standingCashTransferDeleteRequest,
                    object : CBResponseHandler<MWSepaStandingCashTransferDeleteResponse> {
                        override fun requestDidSucceed(
                            req: CBRequestMessage,
                            response: MWSepaStandingCashTransferDeleteResponse?
                        ) {
                            callback.onResult(response)
                        }

                        override fun requestDidFailWithError(
                            req: CBRequestMessage,
                            errorResponse: List<CBErrorResponse>
                        ) {
                            callback.onError(ErrorResponseMapper().transform(errorResponse.firstOrNull() ?: CBErrorResponse()))
                        }

                        override fun onError(req: CBRequestMessage) {
                            // The same NO_NETWORK marking used by the other raw handlers, so all
                            // detail and delete calls report a lost connection alike.
                            val error = CBErrorResponse()
                            error.errorType = ErrorType.NO_NETWORK
                            callback.onError(ErrorResponseMapper().transform(error))
                        }
                    })
            )
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Callback-based BIC lookup following the mapper sequence, unlike getAccountBic, which goes
     * through the V2 service and returns its result there.
     */
    override fun getAccountBicWithCallback(
        accountBicInqRequestBm: AccountBicInqRequestBm,
        callback: RequestCallback<AccountBicInqResponseBm, ErrorResponseBm>
    ) {
        try {
            val request = AccountBicInqRequestMapper().transform(accountBicInqRequestBm)
            val responseHandler = ResponseHandler(callback, AccountBicInqResponseMapper(), ErrorResponseMapper())
            val requestMessage = CBRequestMessage(request, responseHandler)
            NetworkHelper.send(accountBicInqRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Returns nothing and catches nothing; all nine arguments are forwarded to the V2 service.
     */
    override fun directDebitReturn(
        customerNumber: String?,
        bankCode: String?,
        accountNumber: String?,
        reference: String?,
        subject: String?,
        tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?,
        eventIdentifier: String,
        cbRequestContract: Any?
    ) {
        // Arguments are passed in the same order the parameters are declared, with no checks or
        // defaults applied to the nullable ones.
        mBankingServiceV2.directDebitReturn(
            customerNumber, bankCode,
            accountNumber,
            reference,
            subject,
            tanAuthType,
            eventIdentifier,
            cbRequestContract)
    }

    /**
     * Holds the single shared facade handed out to callers.
     */
    companion object {

        /**
         * Null until the first getInstance call and never reset afterwards.
         */
        private var sharedInstance: CCBankingFacade? = null

        /**
         * Creates the facade on the first call and returns that same object on every later call.
         */
        fun getInstance(): CCBankingFacade {
            if (sharedInstance == null) {
                sharedInstance =
                    CCBankingFacadeImpl()
            }
            // The !! cannot fail on this path, since the branch above has just assigned a non-null
            // instance when none existed.
            return sharedInstance!!
        }
    }
}
