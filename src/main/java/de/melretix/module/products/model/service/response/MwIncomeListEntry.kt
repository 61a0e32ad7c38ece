/*
 * Gson model of one income list entry: key "1" holds the id and key "2" holds the text, both
 * mutable.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwIncomeListEntry(

    @SerializedName(value = "1")
    var incomeId: Long? = null,

    @SerializedName(value = "2")
    var income: String? = null

)
