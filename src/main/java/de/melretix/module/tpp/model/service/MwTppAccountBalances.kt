/*
 * Data class holding four nullable BigDecimal amounts, each defaulting to null, mapped to JSON by
 * Gson.
 */
package de.melretix.module.tpp.model.service

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Each field is written under a numeric key from "1" to "4". Reading also accepts the property
 * name, so both {"2": 5} and {"buyingPower": 5} set buyingPower.
 */
data class MwTppAccountBalances(
        @field:SerializedName(value = "1", alternate = ["accountBalance"])
    val accountBalance: BigDecimal? = null,
        @field:SerializedName(value = "2", alternate = ["buyingPower"])
    val buyingPower: BigDecimal? = null,
        @field:SerializedName(value = "3", alternate = ["dailyTransferLimit"])
    val dailyTransferLimit: BigDecimal? = null,
        @field:SerializedName(value = "4", alternate = ["singleTransferLimit"])
    val singleTransferLimit: BigDecimal? = null
)
