package de.melretix.module.banking.facade

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.accounts.model.business.request.ClientInfoExtendedRequestBm
import de.melretix.module.accounts.model.business.response.ClientInfoExtendedResponseBm
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsExtended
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
import de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteRequest
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferDeleteRequest
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferDetailInqRequest
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDeleteResponse
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqResponse
import de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDeleteResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDetailInqResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest
import java.math.BigDecimal

interface CCBankingFacade {

    /**
     * Converts the given [MWAccountsExtended] list into a list of [PfmAccountInfo].
     */
    fun createHelperArrayList(accounts: ArrayList<MWAccountsExtended>): ArrayList<PfmAccountInfo>

    /**
     * Will fetch all SEPA/Inland Cash Transfers and their corresponding templates.
     */
    fun getCashTransfersAndTemplates(
        requestBm: CashTransferInqExtendedRequestBm,
        callback: RequestCallback<CashTransferInqExtendedResponseBm, ErrorResponseBm>
    )

    /**
     * Fetches the client's extended account information used as the source side of a cash
     * transfer. The response or an ErrorResponseBm arrives through the callback, not as a return
     * value.
     */
    fun getCashTransferSourceAccountList(
        requestBm: ClientInfoExtendedRequestBm,
        callback: RequestCallback<ClientInfoExtendedResponseBm, ErrorResponseBm>
    )

    /**
     * Returns the filtered accounts from the given [accounts].
     */
    fun filterCashTransferAccounts(accounts: ArrayList<PfmAccountInfo>): ArrayList<PfmAccountInfo>

    /**
     *  Sorts the given list of [PfmAccountInfo].
     */
    fun sortAccountsList(accounts: ArrayList<PfmAccountInfo>): ArrayList<PfmAccountInfo>

    /**
     * Will fetch all the available target accounts e.g To receiver for the particular user.
     *
     * @param requestBm BM request
     * @param callback callback informed on success or error
     */
    fun getTargetAccountList(
        requestBm: CashTransferAddInitRequestBm,
        callback: RequestCallback<CashTransferAddInitResponseBm, ErrorResponseBm>
    )

    /**
     * Will filter the given target accounts.
     *
     * @param accounts accounts list need to be filtered.
     *
     * @param isExternal True for external accounts.
     *
     * @return filtered accounts list
     */
    fun filterCashTransferReceiverAccounts(
        accounts: List<CashTransferToAccountBm>,
        isExternal: Boolean
    ): List<CashTransferToAccountBm>

    /**
     * Will map the accounts to their balances.
     *
     * @param accounts Accounts to be mapped
     * @return Map with key = account number
     *               value = account balance
     */
    fun generateAccountBalanceMap(accounts: List<PfmAccountInfo>): Map<String, BigDecimal>

    /**
     * Will send a SEPA Cash Transfer request to the backend.
     *
     * @param requestBm the request object
     * @param callback the callback informed on success or error
     */
    fun sendSepaRequest(
        requestBm: SepaCashTransferAddRequestBm,
        callback: RequestCallback<SepaCashTransferAddResponseBm, ErrorResponseBm>
    )

    /**
     * Will fetch the Account BIC for the given account number.
     *
     * @param requestBm [AccountBicInqRequestBm] request object
     * @param callback the callback informed on success or error
     */
    fun getAccountBicWithCallback(
        requestBm: AccountBicInqRequestBm,
        callback: RequestCallback<AccountBicInqResponseBm, ErrorResponseBm>
    )

    /**
     * Sends a SEPA Standing Order Cash Transfer Add Request.
     *
     * @param requestBm the request object
     * @param callback the callback informed on success or error
     */
    fun sendSepaStandingCashTransferRequest(
        requestBm: SepaStandingCashTransferAddRequestBm,
        callback: RequestCallback<SepaStandingCashTransferAddResponseBm, ErrorResponseBm>
    )

    /**
     * Sends a SEPA Standing Order Cash Transfer Change Request.
     *
     * @param requestBm the request object
     * @param callback the callback informed on success or error
     */
    fun sendStandingCashTransferEditRequest(
        requestBm: SepaStandingCashTransferChangeRequestBm,
        callback: RequestCallback<SepaStandingCashTransferChangeResponseBm, ErrorResponseBm>
    )

    /**
     * Sends a Predefined Cash Transfer Add Request.
     *
     * @param requestBm the request object
     * @param callback the callback informed on success or error
     */
    fun sendPredefinedCashTransferAddRequest(
        requestBm: PredefinedCashTransferAddRequestBm,
        callback: RequestCallback<PredefinedCashTransferAddResponseBm, ErrorResponseBm>
    )

    /**
     * Sends a Predefined Cash Transfer Modify Request.
     *
     * @param requestBm the request object
     * @param callback the callback informed on success or error
     */
    fun sendPredefinedCashTransferModifyRequest(
        requestBm: PredefinedCashTransferChangeRequestBm,
        callback: RequestCallback<PredefinedCashTransferChangeResponseBm, ErrorResponseBm>
    )

    /**
     * Fetch details for a appointed cash transfer.
     *
     * @param request pre-constructed webservice request for appointed cash transfer details
     * @param handler to handle the response from backend
     */
    fun getAppointedCashTransferDetails(
        request: MWSepaAppointedCashTransferDetailInqRequest,
        handler: RequestCallbackHandler<MWSepaAppointedCashTransferDetailInqResponse, ErrorResponseBm>
    )

    /**
     * Sends a SEPA Appointed Order Cash Transfer Change Request.
     *
     * @param requestBm the request object
     * @param callback the callback informed on success or error
     */
    fun sendAppointedCashTransferEditRequest(
        requestBm: SepaAppointedCashTransferChangeRequestBm,
        callback: RequestCallback<SepaAppointedCashTransferChangeResponseBm, ErrorResponseBm>
    )

    /**
     * Sends a direct debit return request.
     */
    fun directDebitReturn(
        accountNumber: String?,
        bic: String?,
        iban: String?,
        amount: String?,
        currencyUnit: String?,
        tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?,
        subject: String,
        callbackTarget: Any?
    )

    /**
     * Requests the BIC for the given account.
     *
     * @param accountNumber the account number
     * @param callbackTarget target of the callback method
     */
    fun getAccountBic(accountNumber: String, callbackTarget: Any)

    /**
     * Fetch details for a standing order.
     *
     * @param customerCrmNumber customer number the request is sent under
     * @param request pre-constructed webservice request for standing order details
     * @param handler to handle the response from backend
     */
    fun getStandingOrderDetails(
        customerCrmNumber: String?,
        request: MWSepaStandingCashTransferDetailInqRequest,
        handler: RequestCallbackHandler<MWSepaStandingCashTransferDetailInqResponse, ErrorResponseBm>
    )

    /**
     * Send an request to delete a SEPA Standing Cash Transfer Order.
     */
    fun sendStandingOrderCashTransferDeleteRequest(
        request: MWSepaStandingCashTransferDeleteRequest,
        handler: RequestCallbackHandler<MWSepaStandingCashTransferDeleteResponse, ErrorResponseBm>
    )

    /**
     * Delete an Predefined Cash Transfer.
     *
     * @param customerCrmNumber customer number the request is sent under
     * @param request pre-constructed webservice request for predefined cash transfer delete request
     * @param handler to handle the response from backend
     */
    fun sendPredefinedOrderCashTransferDeleteRequest(
        customerCrmNumber: String?,
        request: MWPredefinedCashTransferDeleteRequest,
        handler: RequestCallbackHandler<MWPredefinedCashTransferDeleteResponse, ErrorResponseBm>
    )

    /**
     * Delete an Appointed Cash Transfer.
     *
     * @param customerCrmNumber customer number the request is sent under
     * @param request pre-constructed webservice request for appointed cash transfer delete request
     * @param handler to handle the response from backend
     */
    fun sendAppointedOrderCashTransferDeleteRequest(
        customerCrmNumber: String?,
        request: MWSepaAppointedCashTransferDeleteRequest,
        handler: RequestCallbackHandler<MWSepaAppointedCashTransferDeleteResponse, ErrorResponseBm>
    )

}
