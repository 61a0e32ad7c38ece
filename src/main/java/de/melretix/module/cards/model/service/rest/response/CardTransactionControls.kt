/*
 * Carries a card's transaction-control settings from a REST response: GlobalControls and
 * TransactionControl lists plus a monthly limit and a pending flag. Every field is nullable.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName
import de.melretix.module.cards.model.service.rest.GlobalControls
import de.melretix.module.cards.model.service.rest.TransactionControl
import java.math.BigDecimal

/**
 * The JSON keys melretixMonthlyLimit and melretixLimitChangePendingFlag map to the cb-prefixed
 * properties. The flag's false default applies when Kotlin code omits it.
 */
data class CardTransactionControls(
        @SerializedName("cardId")
        val cardId: String?,
        @SerializedName("cardType")
        val cardType: String?,
        @SerializedName("globalControls")
        val globalControls: List<GlobalControls>?,
        @SerializedName("transactionControls")
        val transactionControls: List<TransactionControl>?,
        @SerializedName("melretixMonthlyLimit")
        val cbMonthlyLimit: BigDecimal?,
        @SerializedName("melretixLimitChangePendingFlag")
        val cbLimitChangePendingFlag: Boolean? = false
)
