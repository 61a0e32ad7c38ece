/*
 * Gson model of one fortune list entry: JSON key "1" holds the id and key "2" holds the text.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwFortuneListEntry(

    @SerializedName(value = "1")
    val fortuneId: Long? = null,

    @SerializedName(value = "2")
    val fortune: String? = null

)
