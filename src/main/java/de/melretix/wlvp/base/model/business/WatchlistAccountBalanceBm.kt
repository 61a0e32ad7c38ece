/*
 * Parcelable account balance with an optional id, a nullable amount and its currency.
 */
package de.melretix.wlvp.base.model.business

import android.os.Parcelable
import de.melretix.module.marketdata.v2.constant.CBCurrency
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/**
 * Parcelize generates the parceling code from the constructor properties.
 */
@Parcelize
data class WatchlistAccountBalanceBm(
    val accountBalanceId: Int? = null,
    var amount: BigDecimal?,
    var currency: CBCurrency
) : Parcelable
