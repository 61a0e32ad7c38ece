/*
 * Parcelable pairing of an account number with a condition identifier, both non-null strings.
 */
package de.melretix.brokeragepricing.base.model.business.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class DepotConditionBm(
    val accountNumber: String,
    val conditionId: String
) : Parcelable
