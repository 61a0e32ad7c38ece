/*
 * Response extending CBBaseResponse that carries the fortune entries under JSON key "1"; the list
 * may be null.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MwFortuneListInqResponse(

    @SerializedName(value = "1")
    val fortuneList: List<MwFortuneListEntry>?

) : CBBaseResponse()
