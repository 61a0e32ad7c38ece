package de.melretix.bankingui.accounts.model

import android.os.Parcelable
import de.melretix.module.accounts.model.business.AccountTypeDescriptionBm
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * BankAccount is a data class that represents a bank account.
 *
 * It contains information about the account holder, the account number,
 * the bank name, and other related details.
 *
 * @property accountNo The account number associated with the bank account.
 * @property iban The International Bank Account Number (IBAN) for the account.
 * @property secondaryAccNo The secondary account number, if applicable.
 * @property accountTypeDesc The type description of the account.
 * @property accountOwner The name of the account owner.
 * @property bankName The name of the bank where the account is held.
 * @property bicOpponent The BIC (Bank Identifier Code) of the bank associated with the account.
 * @property isAuthorized Indicates whether the account is authorized.
 */
@Parcelize
data class BankAccount(
    val accountNo: String,
    val iban: String,
    val secondaryAccNo: String?,
    val accountTypeDesc: AccountTypeDescriptionBm,
    val accountOwner: String,
    val bankName: String,
    val bicOpponent: String,
    val isAuthorized: Boolean,
    val defaultCurrency: String,
    val exchangeRateInEUR: BigDecimal?,
    val exchangeRateDate: String?
) : Parcelable {

}
