/*
 * One survey question with its answer options, a mandatory flag and a string resource id for its
 * description.
 */
package de.melretix.product.model

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyQuestionVm(
    val questionId: String,
    val question: String,
    val mandatory: Boolean,
    @StringRes val descriptionResId: Int,
    val answers: List<SurveyAnswerVm>
) : Parcelable
