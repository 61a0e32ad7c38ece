/*
 * Holds one survey answer with its score and a mutable selection flag; @Parcelize generates its
 * Parcelable implementation.
 */
package de.melretix.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SurveyAnswerVm(
    val answerId: String,
    val answerLabel: String,
    val answerScore: Int,
    val answerDescription: String,
    var isSelected: Boolean,
) : Parcelable
