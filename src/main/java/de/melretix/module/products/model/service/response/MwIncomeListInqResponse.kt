/*
 * Response extending CBBaseResponse that carries the income entries under JSON key "1"; the list
 * defaults to null.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MwIncomeListInqResponse(

    @SerializedName(value = "1")
    var incomeList: List<MwIncomeListEntry>? = null

) : CBBaseResponse()
