/*
 * Gson model that pairs a SpendLimitType period with a BigDecimal declineThreshold; each is null
 * when its key is absent.
 */
package de.melretix.module.cards.model.service.rest

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class SpendLimit(

    @SerializedName("type")
    val type: SpendLimitType?,

    @SerializedName("declineThreshold")
    val declineThreshold: BigDecimal?

)
