/*
 * Carries one customer's survey answers for a given quote; the answer list may be null.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class AnswerMifidSurveyRequestBm(
    override val customerNumber: String,
    val quoteId: String,
    val questionnaireAnswerData: List<SurveyQuestionnaireAnswerPayloadBm>?
) : BaseRequestBm
