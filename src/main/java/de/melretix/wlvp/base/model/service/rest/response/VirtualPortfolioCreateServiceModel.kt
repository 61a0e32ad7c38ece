/*
 * Carries the name, sent under the key name, and the available liquidity of a virtual portfolio to
 * be created.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class VirtualPortfolioCreateServiceModel(
        @SerializedName("name")
        val virtualPortfolioName: String,
        @SerializedName("availableLiquidity")
        val availableLiquidity: Double
)
