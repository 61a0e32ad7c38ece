/*
 * Carries one card's controls as Gson reads them, each property bound to a numeric JSON key: lists
 * of global and transaction controls, a BigDecimal cbMonthlyLimit and a pending flag.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class MwCardTransactionControls(
    @SerializedName("1")
    val cardId: String?,
    @SerializedName("2")
    val cardType: String?,
    @SerializedName("3")
    val globalControls: List<MwGlobalControls>?,
    @SerializedName("4")
    val transactionControls: List<MwTransactionControl>?,
    @SerializedName("5")
    val cbMonthlyLimit: BigDecimal?,
    @SerializedName("6")
    val cbLimitChangePendingFlag: Boolean? = false,
)
