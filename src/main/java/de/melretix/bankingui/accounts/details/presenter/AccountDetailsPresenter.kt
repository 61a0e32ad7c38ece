/*
 * Loads one account's details in the background, maps them to label/value rows for the view and
 * keeps the limits found in the response. startPresenting installs a fresh AccountLimits holder,
 * shows the activity indicator on the main executor, then sends the request from the IO executor.
 * A successful response is handled only if its holder is still the current one, so a reply to an
 * earlier start cannot overwrite a later one. An empty mapping or an exception while mapping
 * becomes the same generic error as a failed request. The limit getters throw if called before
 * startPresenting, because accountLimits is lateinit.
 */
package de.melretix.bankingui.accounts.details.presenter

import de.melretix.bankingui.accounts.details.contract.AccountDetailsContract
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.BankingFacade
import de.melretix.module.accounts.model.business.AccountTypeDescriptionBm
import de.melretix.module.accounts.model.business.request.accounts.AccountDetailInqRequestBm
import de.melretix.module.accounts.model.business.response.accounts.AccountDetailInqResponseBm

import java.math.BigDecimal
import java.util.concurrent.Executor

/**
 * Presenter for Accounts Detail Screen
 */
class AccountDetailsPresenter(
    private val configuration: Configuration,
    private val bankingFacade: BankingFacade,
    private val vmMapper: AccountDetailsContract.AccountDetailsVmTransform,
    uiExecutor: Executor,
    bgExecutor: Executor
) : AbstractPresenter<AccountDetailsContract.View>(bgExecutor, uiExecutor),
    AccountDetailsContract.Presenter {

    /**
     * Written in startPresenting and read in the request callback and the getters, which can run
     * on other threads.
     */
    @Volatile
    private lateinit var accountLimits: AccountLimits

    override fun startPresenting(
        accountNo: String,
        accountType: AccountTypeDescriptionBm,
        bicOpponent: String
    ) {
        // A new instance per call acts as the identity token checked in the success callback.
        val limits = AccountLimits()
        accountLimits = limits
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            val request = AccountDetailInqRequestBm(
                configuration.appIdentifier, accountNo,
                accountType, bicOpponent
            )
            // Example: start A, then start B before A's reply; when A's reply arrives
            // accountLimits is B's holder, the === check fails and A's data is dropped.
            bankingFacade.getAccountDetails(
                request,
                RequestCallbackHandler(
                    { if (accountLimits === limits) handleAccountDetailsResponse(it, accountType) },
                    { handleErrorResponse(it) })
            )
        }
    }

    /**
     * Returns null until a successful CREDIT_CARD response has set the limit.
     */
    override fun getCardLimit(): BigDecimal? = accountLimits.getCardLimit()

    override fun getCashTransferLimit(): BigDecimal? = accountLimits.getCashTransferLimit()

    override fun getOverdraftLimit(): BigDecimal? = accountLimits.getOverdraftLimit()

    private fun handleAccountDetailsResponse(
        response: AccountDetailInqResponseBm?,
        accountType: AccountTypeDescriptionBm
    ) {
        try {
            // orEmpty treats a null mapping result like an empty one.
            val vmList = vmMapper.transform(response).orEmpty()
            // An empty result is treated as a failure and the limits stay unset.
            if (vmList.isEmpty()) {
                handleErrorResponse()
            } else {
                // Limits are stored before the rows are posted, so they are already in place when
                // the view shows the list.
                updateLimits(response, accountType)
                postToMain {
                    view?.apply {
                        setActivityIndicator(false)
                        showLabelValuePairs(vmList)
                    }
                }
            }
        } catch (e: Exception) {
            handleErrorResponse()
        }
    }

    private fun updateLimits(
        response: AccountDetailInqResponseBm?,
        accountType: AccountTypeDescriptionBm?
    ) {
        // A missing externalAccountInfo stores null rather than keeping an earlier value.
        val cashTransferLimit = response?.externalAccountInfo?.singleTransferLimit
        accountLimits.setCashTransferLimit(cashTransferLimit)

        // creditLimit is read as the overdraft for checking accounts and as the card limit for
        // credit cards; other types leave both null.
        if (accountType == AccountTypeDescriptionBm.CHECKING_ACCOUNT) {
            accountLimits.setOverdraftLimit(response?.creditLimit)
        }
        if (accountType == AccountTypeDescriptionBm.CREDIT_CARD) {
            accountLimits.setCardLimit(response?.creditLimit)
        }
    }

    /**
     * The success path calls this with no argument, so toBasicErrorCode receives a null error type
     * there.
     */
    private fun handleErrorResponse(response: ErrorResponseBm? = null) {
        val errorCode = toBasicErrorCode(response?.errorType)
        postToMain {
            view?.apply {
                setActivityIndicator(false)
                showError(errorCode)
            }
        }
    }

    /**
     * A mutable holder; only the setters change it, and a new one replaces it on every
     * startPresenting.
     */
    private data class AccountLimits(
        private var cashTransferLimit: BigDecimal? = null,
        private var overdraftLimit: BigDecimal? = null,
        private var cardLimit: BigDecimal? = null
    ) {
        fun getCardLimit(): BigDecimal? = cardLimit

        fun getCashTransferLimit(): BigDecimal? = cashTransferLimit

        fun getOverdraftLimit(): BigDecimal? = overdraftLimit

        fun setCardLimit(cardLimit: BigDecimal?) {
            this.cardLimit = cardLimit
        }

        fun setCashTransferLimit(cashTransferLimit: BigDecimal?) {
            this.cashTransferLimit = cashTransferLimit
        }

        fun setOverdraftLimit(overdraftLimit: BigDecimal?) {
            this.overdraftLimit = overdraftLimit
        }
    }
}
