/*
 * Loads the missing consents for the configured business line, maps them to view models, then
 * fetches each consent's details concurrently and merges the successful ones into those models
 * before showing them. onRetry starts this flow, or re-shows the cached models when both lists are
 * already filled. consentItems and consentVms are shared mutable state: onConsentsLoaded replaces
 * both together, and check changes and detail merges replace single entries in place. After a
 * check change, updateAllSelectedState re-evaluates the models and updates the view.
 */
package de.melretix.gtc.presenter

import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.gtc.contract.GtcConsentListContract
import de.melretix.gtc.contract.GtcConsentVm
import de.melretix.gtc.presenter.mapper.GtcConsentItemVmMapper
import de.melretix.gtc.presenter.mapper.copyDetails
import de.melretix.module.products.model.business.response.GtcConsentDetailsResponseBm
import de.melretix.module.products.model.business.response.GtcConsentItemBm
import de.melretix.module.products.service.GtcConsentsFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GtcConsentListPresenter(
    private val facade: GtcConsentsFacade,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
    ) : AbstractPresenter<GtcConsentListContract.View>(
    ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher
), GtcConsentListContract.Presenter {

    private val consentItems = mutableListOf<GtcConsentItemBm>()
    /**
     * Entries are swapped by index rather than mutated, so the list order set by the mapper is
     * kept.
     */
    private val consentVms = mutableListOf<GtcConsentVm>()

    // An empty list counts as all checked.
    private fun updateAllSelectedState() {
        val allChecked = consentVms.all { consent ->
            consent.isChecked
        }

        when {
            // For example, with three models where one is unchecked, allChecked is false and the
            // view gets showEmpty.
            allChecked -> view?.hideProgress()
            else -> view?.showEmpty()
        }
    }

    private fun getConsentDetails(consentIds: List<String>) {
        launch {
            // Every async is started before awaitAll, so the detail requests run concurrently, and
            // the results come back in the same order as consentIds.
            val deferredResults = consentIds.map { id ->
                async { facade.getConsentDetails(id) }
            }
            processConsentDetails(consentDetailsResult = deferredResults.awaitAll())
        }
    }

    private suspend fun handleError() {
        // View calls are switched onto mainDispatcher because this runs inside a launched
        // coroutine.
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showError(CBBasePresenter.BasicErrorCodes.UNHANDLED_EXCEPTION)
        }
    }

    private suspend fun processConsentDetails(consentDetailsResult: List<ResultData<GtcConsentDetailsResponseBm>>) {
        // Failed detail results are dropped, so those models keep their mapped state without
        // details, and a detail whose consentId matches no model is ignored.
        consentDetailsResult
            .filterIsInstance<ResultData.Success<GtcConsentDetailsResponseBm>>()
            .map { it.value }
            .forEach { consent ->
                val match = consentVms
                    .find { it.id == consent.consentId }

                match
                    ?.let { target ->
                        consentVms[consentVms.indexOf(match)] = target.copyDetails(
                            details = consent
                        )
                    }
            }

        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            // toList hands the view a snapshot, so later in-place replacements do not change the
            // list it already holds.
            view?.showConsents(consents = consentVms.toList())
        }
    }

    private fun onConsentsLoaded(consents: List<GtcConsentItemBm>) {
        consentItems.apply {
            // Clearing first makes a reload replace the cached lists instead of appending to them.
            clear()
            addAll(consents)
        }

        consentVms.apply {
            clear()
            addAll(GtcConsentItemVmMapper().transform(consents))
        }

        // Details are requested by identifier and later matched against each view model's id.
        getConsentDetails(consents.map { consent ->
            consent.identifier
        })
    }

    private fun updateConsentChecked(consentId: String, isChecked: Boolean) {
        consentVms.find { vm ->
            vm.id == consentId
        }?.let { target ->
            val updatedItem = target.copy(
                isChecked = isChecked
            )
            // copy yields a new instance, so it is written back at the found position.
            consentVms[consentVms.indexOf(target)] = updatedItem
            view?.showConsentDetails(consent = updatedItem)
        }
    }

    override fun loadConsents() {
        // Sends the ids of models that are both checkable and checked, so models A (checkable,
        // checked), B (checkable, unchecked) and C (not checkable, checked) give [A].
        view?.showErrors(errors = consentVms
            .filter { consent ->
                consent.isCheckable && consent.isChecked
            }.map { consent ->
                consent.id
            })
    }

    override fun onRetry() {
        if (
            consentItems.isNotEmpty() &&
            consentVms.isNotEmpty()
        ) {
            // Both lists being filled means a load has already finished, so the cached models are
            // shown without a network call.
            view?.setActivityIndicator(false)
            view?.showConsents(consents = consentVms.toList())
            updateAllSelectedState()
        } else {
            launch {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(true)
                    view?.showEmpty()
                }

                val consents = facade.getMissingConsents(
                    businessLine = configuration.businessLine
                )

                // Failure shows an error, and Success goes through onConsentsLoaded, which in turn
                // starts the detail fetch.
                when (consents) {
                    is ResultData.Failure -> handleError()
                    is ResultData.Success -> onConsentsLoaded(consents = consents.value.consents)
                }
            }
        }
    }

    override fun setConsentChecked(consentId: String, isChecked: Boolean) {
        if (consentVms.any { vm ->
                vm.id == consentId
            }) {
            updateConsentChecked(consentId = consentId, isChecked = isChecked)
        }
        // Runs even when the id is unknown, so the view is still refreshed after an unmatched
        // call.
        updateAllSelectedState()
    }
}
