/*
 * Defines the contract for the trading-experience survey. The presenter loads the survey with
 * start and takes a filled-in model in saveSurvey. The view reports load errors or an incomplete
 * survey and continues with saveAndProceed. A mapper turns the survey response into a
 * questionnaire view model.
 */
package de.melretix.product.contract

import android.os.Parcelable
import de.melretix.core.utilities.Transform
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.products.model.business.response.GetMifidSurveyResponseBm
import de.melretix.product.model.SurveyQuestionnaireVm
import de.melretix.product.model.TradingExperienceModel
import kotlinx.parcelize.Parcelize

interface TradingExperienceContract {
    @Parcelize
    enum class Status : Parcelable { YES, NO }

    interface Presenter : CBBasePresenter<View> {
        fun start()
        fun saveSurvey(model: TradingExperienceModel)
    }

    interface View : CBBaseView {
        fun showSurveyLoadError()
        fun showSurvey(model: TradingExperienceModel)
        fun saveAndProceed(model: TradingExperienceModel)
        /**
         * A nullable Status, so an incomplete survey can be reported without a yes/no answer.
         */
        fun showSurveyIncomplete(status: Status?)
    }

    interface ViewModelMapper : Transform<GetMifidSurveyResponseBm, SurveyQuestionnaireVm>
}
