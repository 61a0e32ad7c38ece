package de.melretix.bankingui.moneytransfer.contract

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ViewModel for Money Transfer processes.
 *
 * @param accountNumber: account number.
 * @param displayAccountNumber: display value for account number. Default null value.
 * @param maskedCardNumber: masked card number
 * @param amount: amount value. Default null value.
 * @param displayAmount: display value for the amount. Default null value.
 * @param purpose: money transfer purpose
 * @param date: date value. Default null value.
 * @param displayDate: display value for the date. Default null value.
 * @param balance: account balance
 * @param balanceDate: account balance date
 */
@Parcelize
data class MoneyTransferSummaryVm(
    val accountNumber: String,
    var displayAccountNumber: String? = null,
    val maskedCardNumber: String,
    val amount: String? = null,
    var displayAmount: String? = null,
    val purpose: String? = null,
    val date: String? = null,
    val displayDate: String? = null,
    var balance: String? = null,
    var currency: String? = null,
    var balanceDate: String? = null,
    var tan: String? = null,
    var txId: String? = null
) : Parcelable
