/*
 * Gson-mapped question entry pairing a required question id with an answer list that may be null.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwResponseQuestion(
    @SerializedName("questionId") val questionId: String,
    @SerializedName("answers") val answers: List<MwResponseAnswer>?
)
