/*
 * Request body that pairs a quote id and a contact id with one non-null survey answer, which keeps
 * its own numeric keys inside.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class AnswerMifidSurveyRequest(
    @SerializedName("quoteId")
    val quoteId: String,

    @SerializedName("contactId")
    val contactId: String,

    @SerializedName("answer")
    val answer: MwSurveyAnswer
)
