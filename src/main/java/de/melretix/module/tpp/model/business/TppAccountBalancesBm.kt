/*
 * Carries four optional money amounts, each null when absent; @Parcelize generates the Parcelable
 * code so instances can be put in Bundles or Intents.
 */
package de.melretix.module.tpp.model.business

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TppAccountBalancesBm(
    val accountBalance: BigDecimal? = null,
    val buyingPower: BigDecimal? = null,
    val dailyTransferLimit: BigDecimal? = null,
    val singleTransferLimit: BigDecimal? = null
) : Parcelable
