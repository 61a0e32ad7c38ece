/*
 * Gson model for the cost PDF id inquiry, reading the document id from key "1".
 */
package de.melretix.module.accounts.onlinearchive.model.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class MWExAnteOrderCostPDFDocIdInqResponse(
    @SerializedName("1")
    val docId: String
) : CBBaseResponse()
