/*
 * Loads the survey questionnaire through the facade when started, maps the response to a view
 * model and shows it, or shows a load error. Selections from the questionnaire already held in the
 * injected TradingExperienceModel are copied onto the fresh one by matching answer IDs. start
 * turns the activity indicator on, and each success and failure branch turns it off on the main
 * dispatcher. saveSurvey checks the chosen status and, for statuses other than NO, the
 * questionnaire before letting the view proceed.
 */
package de.melretix.product.presenter

import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.request.GetMifidSurveyRequestBm
import de.melretix.module.products.model.business.response.GetMifidSurveyResponseBm
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.contract.TradingExperienceContract
import de.melretix.product.model.SurveyAnswerVm
import de.melretix.product.model.SurveyQuestionnaireVm
import de.melretix.product.model.TradingExperienceModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TradingExperiencePresenter(
    private val facade: AccountOpeningServicesFacade,
    private val configuration: Configuration,
    private val viewModelMapper: TradingExperienceContract.ViewModelMapper,
    private val tradingExperience: TradingExperienceModel,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<TradingExperienceContract.View>(
    mainDispatcher = mainDispatcher,
    ioDispatcher = ioDispatcher
), TradingExperienceContract.Presenter {

    /**
     * Flattens groups, then their sub-questions, into one list of answers in order; the list holds
     * the same answer objects, so changes to them reach the questionnaire.
     */
    private fun SurveyQuestionnaireVm.collectAnswers(): List<SurveyAnswerVm> {
        return buildList {
            questions.forEach { question ->
                question.questions.forEach { subQuestion ->
                    addAll(subQuestion.answers)
                }
            }
        }
    }

    private fun loadQuestionnaire() {
        launch {
            val result = facade.getMifidSurveyQuestionnaire(
                GetMifidSurveyRequestBm(
                    configuration.appIdentifier
                )
            )
            // Both outcomes end on the main dispatcher, where the indicator is cleared.
            when (result) {
                is ResultData.Failure -> onError()
                is ResultData.Success -> onSuccess(result.value)
            }
        }
    }

    private suspend fun onSuccess(data: GetMifidSurveyResponseBm) {
        try {
            val questionnaireModel = viewModelMapper.transform(data)

            // Carry over the selections from the previously loaded questionnaire
            questionnaireModel?.also {
                applyPreviousAnswers(it)
            }

            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)

                // A null mapped model and an empty question list both count as a failed load.
                if (questionnaireModel?.questions.isNullOrEmpty()) {
                    view?.showSurveyLoadError()
                } else {
                    // Keeps the status already chosen and swaps in only the new questionnaire.
                    val model =
                        TradingExperienceModel(tradingExperience.hasTradingExperience, questionnaireModel)
                    view?.showSurvey(model)
                }
            }
        } catch (e: Exception) {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                view?.showSurveyLoadError()
            }
        }
    }

    private suspend fun onError() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showSurveyLoadError()
        }
    }

    private fun applyPreviousAnswers(vm: SurveyQuestionnaireVm) {
        if (tradingExperience.questionnaireVm != null) {
            val initialAnswers = tradingExperience.questionnaireVm.collectAnswers()
            val newAnswers = vm.collectAnswers()
            for (answer in initialAnswers) {
                // Only the first new answer with the same ID is updated; old IDs with no match are
                // ignored. For example, an old selected answer "a" turns a new unselected "a"
                // selected.
                newAnswers.firstOrNull { it.answerId == answer.answerId }
                    ?.also { it.isSelected = answer.isSelected }
            }
        }
    }

    override fun start() {
        view?.setActivityIndicator(true)

        loadQuestionnaire()
    }

    override fun saveSurvey(model: TradingExperienceModel) {
        when (model.hasTradingExperience) {
            // No status is chosen yet, so the view shows that the survey is incomplete.
            null -> view?.showSurveyIncomplete(model.hasTradingExperience)
            // NO proceeds without looking at the questionnaire.
            TradingExperienceContract.Status.NO -> {
                view?.saveAndProceed(model)
            }
            else -> {
                // Any group whose first question has its first answer selected
                if (model.questionnaireVm?.questions?.any {
                        // Other answers do not count, so a group whose only selection is its
                        // second answer leaves the survey incomplete; an empty group or question
                        // yields null, which is not true.
                        it.questions.firstOrNull()?.answers?.firstOrNull()?.isSelected == true
                    } == true) {
                    view?.saveAndProceed(model)
                } else {
                    view?.showSurveyIncomplete(model.hasTradingExperience)
                }
            }
        }
    }
}
