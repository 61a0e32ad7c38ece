/*
 * Wraps all question groups so a whole questionnaire can be parcelled as one value.
 */
package de.melretix.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyQuestionnaireVm(
    val questions: List<SurveyQuestionGroupVm>
) : Parcelable
