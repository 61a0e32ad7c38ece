/*
 * Wraps one income origin id, whose JSON key is spelled "incomeOriginID".
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwIncomeOrigin(

    @SerializedName("incomeOriginID")
    val incomeOriginId: String? = null

)
