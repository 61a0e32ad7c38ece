/*
 * Declares the contract between a card-limit screen and its presenter. Each presenter request
 * takes a card id, and results come back only through View callbacks for progress, limit and
 * credit text, freezability, errors and the saved or deleted states. NavigationListener offers
 * routes from a card id to the limit and geo-control screens.
 */
package de.melretix.cct.contract

import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.gpay.presenter.model.PaymentCard
import java.math.BigDecimal

interface CardLimitManagementContract {

    interface View : CBBaseView {

        fun setProgressVisible(isVisible: Boolean)

        fun showCardLimitText(text: String)

        fun showCardFreezable(isVisible: Boolean)

        fun showLimitEnabled(isEnabled: Boolean)

        /**
         * Each of these three error callbacks carries the BigDecimal amount its message refers to,
         * so the view can show it without asking the presenter again.
         */
        fun showLimitNotPossibleError(personalLimit: BigDecimal)

        fun showAddMonthlyLimitFirstError(defaultLimit: BigDecimal)

        fun showExceedsLimit(monthlyLimit: BigDecimal)

        fun showCreditLimitChange(paymentCard: PaymentCard)

        fun showCreditLimitText(creditLimit: String)

        fun showTransferSummary(transferSummaryVm: MoneyTransferSummaryVm)

        fun showAmountHint(limit: String)

        fun showLimitSaved()

        /**
         * The error code is nullable, so a view must also handle a call that gives no
         * BasicErrorCodes value.
         */
        fun showLimitError(code: CBBasePresenter.BasicErrorCodes?)

        fun showDebitLimitSaved()

        fun hideContent()

        fun showLoadError(errorCode: CBBasePresenter.BasicErrorCodes?)

        fun showLimitDeleteError()

        fun showGeneralErrorDialog()

        fun showLimitDeleted()

        fun showZeroLimitConfirmation()
    }

    interface Presenter : CBBasePresenter<View> {

        /**
         * The caching flag travels with the card id and the new amount, so every caller must
         * choose it for each update.
         */
        fun updateMonthlyLimit(
            cardId: String,
            newLimitAmount: BigDecimal,
            isCardSettingsCachedRequired: Boolean
        )

        fun resetCardLimit(cardId: String)

        fun setCardLimitEnabled(cardId: String, enabled: Boolean)

        fun loadCardLimit(cardId: String)

        fun onCardSelected(cardId: String)

        fun onLimitToggled(cardId: String, isChecked: Boolean)
    }

    interface NavigationListener {

        fun navigateToCardLimit(cardId: String)

        fun navigateToGeoControl(cardId: String)
    }
}
