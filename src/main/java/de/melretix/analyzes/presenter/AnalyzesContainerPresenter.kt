/*
 * Decides whether the analyzes area opens on the disclaimer or on the main content, and switches
 * to the main content once the disclaimer is accepted. initialize asks the service using the
 * current time, and navigate records acceptance with the service. Both keep disclaimerAccepted in
 * step with the screen they request, so shouldShowDisclaimer can answer without calling the
 * service.
 */
package de.melretix.analyzes.presenter

import de.melretix.analyzes.contract.AnalyzesContainerContract
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.analyzes.service.SecurityAnalyzesServices
import java.util.Calendar
import java.util.concurrent.Executor

class AnalyzesContainerPresenter(
    private val analyzesServices: SecurityAnalyzesServices,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) :
    AbstractPresenter<AnalyzesContainerContract.View>(
        backgroundExecutor, viewExecutor
    ),
    AnalyzesContainerContract.Presenter {

    // True once the main content is shown instead of the disclaimer
    private var disclaimerAccepted = false

    override fun navigate() {
        analyzesServices.acceptDisclaimer()
        disclaimerAccepted = true
        view?.showScreen(AnalyzesContainerContract.Screen.MAIN_CONTENT)
    }

    override fun initialize() {
        val now = Calendar.getInstance()

        if (analyzesServices.shouldShowDisclaimer(now)) {
            disclaimerAccepted = false
            view?.showScreen(AnalyzesContainerContract.Screen.DISCLAIMER)
        } else {
            disclaimerAccepted = true
            view?.showScreen(AnalyzesContainerContract.Screen.MAIN_CONTENT)
        }
    }

    /**
     * Reflects only the last screen chosen by initialize or navigate; before either has run it
     * returns true.
     */
    override fun shouldShowDisclaimer(): Boolean {
        return !disclaimerAccepted
    }
}
