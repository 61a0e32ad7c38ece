/*
 * Trading experience state made of a TradingExperienceContract status and an optional
 * questionnaire, both null by default and parcelled together.
 */
package de.melretix.product.model

import android.os.Parcelable
import de.melretix.product.contract.TradingExperienceContract
import kotlinx.parcelize.Parcelize

@Parcelize
data class TradingExperienceModel(
    val hasTradingExperience: TradingExperienceContract.Status? = null,
    val questionnaireVm: SurveyQuestionnaireVm? = null,
) : Parcelable
