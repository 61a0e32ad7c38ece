/*
 * Immutable, Parcelable record of one position's amounts, quotation and sale details; five strings
 * have no default and must be given.
 */
package de.melretix.module.accounts.model.business.response

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class InvActPositionBm(
    val securityNominalAmount: BigDecimal? = null,
    val quotation: BigDecimal? = null,
    val quotationDate: String? = null,
    val quotationCurrency: String,
    val positionValue: BigDecimal? = null,
    val sellPossible: String,
    val blockedUntil: String? = null,
    val exceptions: String,
    val filteredQuotationCurrency: String
) : Parcelable
