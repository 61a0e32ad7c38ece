/*
 * Declares the account details screen's contract: a view that only receives finished label/value
 * pairs, a presenter started with account number, account type and opposing BIC, navigation
 * callbacks for opening the limit editors, and a transform from the details response to those
 * pairs. The presenter's companion holds fixed Guava immutable lists of DisplayProperties, one per
 * account profile, saying which entries belong to that profile. overviewProperties and
 * summaryProperties hold the same six entries in the same order. creditCardProperties is the only
 * list without IBAN, BIC or SHARE_BANK_INFO.
 */
package de.melretix.bankingui.accounts.details.contract

import com.google.common.collect.ImmutableList

import de.melretix.bankingui.accounts.details.contract.AccountDetailsContract.DisplayProperties.*
import de.melretix.bankingui.accounts.model.BankAccount
import de.melretix.core.utilities.Transform
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.model.LabelValuePair
import de.melretix.module.accounts.model.business.AccountTypeDescriptionBm
import de.melretix.module.accounts.model.business.response.accounts.AccountDetailInqResponseBm

import java.math.BigDecimal

interface AccountDetailsContract {

    interface View : CBBaseView {

        /**
         * Receives the list already built by the transform, so the view does no mapping itself.
         */
        fun showLabelValuePairs(labelValuePairs: List<LabelValuePair>)
    }

    interface Presenter : CBBasePresenter<AccountDetailsContract.View> {
        /**
         * Starts loading the details of one account; the limit getters below depend on what that
         * load returns.
         */
        fun startPresenting(
            accountNo: String,
            accountType: AccountTypeDescriptionBm,
            bicOpponent: String
        )

        /**
         * The limits are nullable because the response may not contain them or the account type
         * may not use them.
         */
        fun getCashTransferLimit(): BigDecimal?
        fun getOverdraftLimit(): BigDecimal?
        fun getCardLimit(): BigDecimal?

        companion object {
            // The only list with MAX_CREDIT_LIMIT and EFFECT_CREDIT.
            val defaultProperties = ImmutableList.of(
                IBAN,
                BIC,
                SHARE_BANK_INFO,
                CLOSING_BALANCE_ON,
                BOOKING_BALANCE,
                MAX_CREDIT_LIMIT,
                TRANSFER_LIMIT,
                EDIT_TRANSFER_LIMIT,
                REFERENCE_ACCOUNTS,
                EFFECT_CREDIT,
                INTEREST_RATES,
                DEPOSIT_FEE
            )
            // Like defaultProperties without MAX_CREDIT_LIMIT and EFFECT_CREDIT.
            val savingsProperties = ImmutableList.of(
                IBAN,
                BIC,
                SHARE_BANK_INFO,
                CLOSING_BALANCE_ON,
                BOOKING_BALANCE,
                TRANSFER_LIMIT,
                EDIT_TRANSFER_LIMIT,
                REFERENCE_ACCOUNTS,
                INTEREST_RATES,
                DEPOSIT_FEE
            )
            // The only list with EXCHANGE_RATE and the EUR variants; it uses TRANSFER_LIMIT_IN_EUR
            // in place of TRANSFER_LIMIT and has no REFERENCE_ACCOUNTS or DEPOSIT_FEE.
            val foreignCurrencyProperties = ImmutableList.of(
                IBAN,
                BIC,
                SHARE_BANK_INFO,
                CLOSING_BALANCE_ON,
                BOOKING_BALANCE,
                EXCHANGE_RATE,
                CLOSING_BALANCE_ON_IN_EUR,
                BOOKING_BALANCE_IN_EUR,
                TRANSFER_LIMIT_IN_EUR,
                EDIT_TRANSFER_LIMIT,
                INTEREST_RATES
            )
            val overviewProperties = ImmutableList.of(
                IBAN,
                BIC,
                SHARE_BANK_INFO,
                CLOSING_BALANCE_ON,
                BOOKING_BALANCE,
                INTEREST_RATES
            )
            // The only list with GARNISHMENT_PROTECTION_ACCOUNT, DISPOSITION_CREDIT and
            // EDIT_DISPOSITION_LIMIT, and apart from creditCardProperties the only one with
            // AVAILABLE_AMOUNT.
            val dispositionProperties = ImmutableList.of(
                IBAN,
                BIC,
                SHARE_BANK_INFO,
                CLOSING_BALANCE_ON,
                BOOKING_BALANCE,
                AVAILABLE_AMOUNT,
                GARNISHMENT_PROTECTION_ACCOUNT,
                TRANSFER_LIMIT,
                EDIT_TRANSFER_LIMIT,
                INTEREST_RATES,
                DISPOSITION_CREDIT,
                EDIT_DISPOSITION_LIMIT,
                DEPOSIT_FEE
            )
            // The smallest profile: no CLOSING_BALANCE_ON and no limits, rates or fees.
            val minimalProperties = ImmutableList.of(
                IBAN,
                BIC,
                SHARE_BANK_INFO,
                BOOKING_BALANCE
            )
            val summaryProperties = ImmutableList.of(
                IBAN,
                BIC,
                SHARE_BANK_INFO,
                CLOSING_BALANCE_ON,
                BOOKING_BALANCE,
                INTEREST_RATES
            )
            // The only list with the card entries; AVAILABLE_AMOUNT is its one entry shared with
            // another list.
            val creditCardProperties = ImmutableList.of(
                CARD_OWNER_NAME,
                CARD_NUMBER,
                CONTACT_NO,
                AVAILABLE_AMOUNT,
                CREDIT_CARD_LIMIT,
                EDIT_CREDIT_CARD_LIMIT
            )
        }
    }

    /**
     * The edit callbacks take a non-null limit, while the presenter getters return nullable
     * values, so a caller must resolve null before calling them.
     */
    interface NavigationListener {
        fun onReferenceAccountSelected(shareBankConnectedKey: String)
        fun onEditTransferLimit(bankAccount: BankAccount, overdraftLimit: BigDecimal)
        fun onEditCreditCardLimit(bankAccount: BankAccount, cardLimit: BigDecimal)
        fun onEditDispositionLimit(bankAccount: BankAccount, disposition: BigDecimal)
    }

    /**
     * Turns one details response into the rows given to View.showLabelValuePairs.
     */
    interface AccountDetailsVmTransform :
        Transform<AccountDetailInqResponseBm, List<LabelValuePair>>

    enum class DisplayProperties {
        CLOSING_BALANCE_ON,
        BOOKING_BALANCE,
        MAX_CREDIT_LIMIT,
        CLOSING_BALANCE_ON_IN_EUR,
        BOOKING_BALANCE_IN_EUR,
        EXCHANGE_RATE,
        IBAN,
        BIC,
        TRANSFER_LIMIT,
        TRANSFER_LIMIT_IN_EUR,
        REFERENCE_ACCOUNTS,
        EFFECT_CREDIT,
        DISPOSITION_CREDIT,
        AVAILABLE_AMOUNT,
        CARD_OWNER_NAME,
        CARD_NUMBER,
        CONTACT_NO,
        CREDIT_CARD_LIMIT,
        INTEREST_RATES,
        SHARE_BANK_INFO,
        EDIT_CREDIT_CARD_LIMIT,
        EDIT_DISPOSITION_LIMIT,
        EDIT_TRANSFER_LIMIT,
        GARNISHMENT_PROTECTION_ACCOUNT,
        DEPOSIT_FEE
    }
}
