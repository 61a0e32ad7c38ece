/*
 * Holds one customer account's identity, bank codes, balance limits and an error flag. Every field
 * is nullable with a default, so partial instances are valid.
 */
package de.melretix.module.tpp.model.business

import android.os.Parcelable
import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.Currency
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TppCustomerAccountBm(
    val accountno: String? = null,
    val ownerName: String? = null,
    val accountCurrency: Currency? = null,
    var accessLevel: AccessLevel? = null,
    val accountTypeDescription: String? = null,
    val backendOwnerNumber: String? = null,
    val iban: String? = null,
    val bic: String? = null,
    val limits: List<TppAccountBalancesBm>? = null,
    val hasError: Boolean? = false
) : Parcelable
