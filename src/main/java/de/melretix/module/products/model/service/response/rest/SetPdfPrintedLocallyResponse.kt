/*
 * Gson-parsed reply holding a printedLocally flag and quoteId, read from the JSON key quoteObjid.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class SetPdfPrintedLocallyResponse(
    @SerializedName("printedLocally")
    val printedLocally: Boolean?,
    @SerializedName("quoteObjid")
    val quoteId: String?
)
