/*
 * Holds one group of survey questions with its risk class number and a color resource id for
 * showing it.
 */
package de.melretix.product.model

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyQuestionGroupVm(
    val groupId: String,
    @ColorRes val riskClassColor: Int,
    val riskClass: Int,
    val questions: List<SurveyQuestionVm>
) : Parcelable
