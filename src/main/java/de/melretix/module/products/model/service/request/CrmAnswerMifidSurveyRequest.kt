package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.CrmAnswerMifidSurveyResponse

/**
 * ConsorsApp Request Binding for Answer Mifid Survey report
 *
 * @property quoteId quote identifier
 * @property questionnaireAnswerData the actual questionaire answers
 *
 * @constructor
 */
data class CrmAnswerMifidSurveyRequest(
    @SerializedName(value = "1")
    val quoteId: String,
    @SerializedName(value = "2")
    val questionnaireAnswerData: List<MwSurveyQuestionnaireAnswerPayload>?
) : CBBaseRequest() {
    /**
     * The reply to submitted answers is read into this class.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = CrmAnswerMifidSurveyResponse::class.java

    /**
     * Fixed topic; quoteId and the nullable answers travel in the body under keys "1" and "2".
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/mifid/CRMAnswerMifidSurvey"

}
