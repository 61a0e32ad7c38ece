package de.melretix.tpp.payment.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so accounts can go into a Bundle; bic, bankName and iban may be null.
 */
@Parcelize
data class PaymentAccount(
    val ownerName: String,
    val accountType: String,
    val accountNo: String,
    val bic: String? = null,
    val bankName: String? = null,
    val iban: String? = null
) : Parcelable {
    /**
     * The account number followed by the bank name, when one is known.
     */
    fun toAccountNumberWithBank(): String =
        if (bankName.isNullOrBlank()) accountNo else "$accountNo | $bankName"
}
