/*
 * Holds a question id and its answers, and the answer list may be null rather than just empty.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

data class MwResponseQuestion(
    @SerializedName("1")
    val questionId: String,
    @SerializedName("2")
    val answers: List<MwResponseAnswer>?
)
