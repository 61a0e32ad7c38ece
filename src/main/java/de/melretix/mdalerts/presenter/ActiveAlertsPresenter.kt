/*
 * Loads the active alerts through MarketDataAlertService and hands them to the view, and also
 * deletes one alert by its id. Each service call is wrapped in postToIo, and every view update
 * made from its callbacks is wrapped in postToMain. The view is reached only with safe calls, so
 * updates are skipped while no view is attached.
 */
package de.melretix.mdalerts.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.mdalerts.contract.ActiveAlertsContract
import de.melretix.mdalerts.mapper.AlertCenterPresentationMapper
import de.melretix.module.mdalerts.model.business.AlertCenterRequest
import de.melretix.module.mdalerts.model.business.AlertType
import de.melretix.module.mdalerts.model.business.DeleteAlertRequest
import de.melretix.module.mdalerts.service.MarketDataAlertService
import java.util.concurrent.Executor

internal class ActiveAlertsPresenter(
    mdAlertsService: MarketDataAlertService,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<ActiveAlertsContract.View>(backgroundExecutor, uiExecutor),
    ActiveAlertsContract.Presenter {

    private val alertService: MarketDataAlertService = mdAlertsService

    /**
     * The active request carries only the type, with no page size or index, so a single load
     * covers the whole list.
     */
    private fun createActiveRequest() = AlertCenterRequest(AlertType.ACTIVE)

    fun deleteAlert(alertId: Long) {
        postToIo {
            // The delete request holds nothing but the alert id, and only an error callback is
            // passed to the service.
            alertService.deleteAlert(
                requestBm = DeleteAlertRequest(
                    alertId = alertId
                ),
                callback = RequestCallbackHandler(errorCallback = {
                    postToMain {
                        view?.showEmptyState()
                        view?.removeAlert(alertId)
                    }
                })
            )
        }
    }

    fun loadActiveAlerts(showLoading: Boolean) {
        val request = createActiveRequest()

        // The indicator is only switched on when asked for, but both callbacks switch it off, so a
        // silent reload never leaves it stuck.
        if (showLoading) view?.setActivityIndicator(true)

        postToIo {
            alertService.fetchAlertCenterData(
                requestBm = request, callback = RequestCallbackHandler({
                    postToMain {
                        view?.setActivityIndicator(false)
                        // A null result is handled like an empty list. canAddAlert ends true
                        // only when alerts were shown, false on empty or error.
                        if (it.isNullOrEmpty()) {
                            view?.showNoAlerts()
                            view?.setCanAddAlert(false)
                            // no alerts present.
                        } else {
                            // Newest first: timestamps 5, 9 and 7 are shown in the order 9, 7, 5,
                            // and each one is mapped for presentation after sorting.
                            view?.showAlerts(
                                it.sortedByDescending { it.alertTimestamp }
                                    .map { AlertCenterPresentationMapper.transform(it) }
                                    .toMutableList()
                            )
                            view?.setCanAddAlert(true)
                        }
                    }
                }, {
                    postToMain {
                        view?.setActivityIndicator(false)
                        // After an error the list is left as it is, and adding alerts is disabled
                        // just as it is for an empty result.
                        view?.showError(error = it)
                        view?.setCanAddAlert(false)
                    }
                })
            )
        }
    }
}
