/*
 * Request body that marks a quote's PDF as printed locally or not; quoteId is sent under the key
 * quoteObjid.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class SetPdfPrintedLocallyRequest(
    @SerializedName("printedLocally") val printedLocally: Boolean,
    @SerializedName("quoteObjid") val quoteId: String
)
