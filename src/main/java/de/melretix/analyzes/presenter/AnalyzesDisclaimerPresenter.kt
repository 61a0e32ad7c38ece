/*
 * Loads the disclaimer text from the CMS and shows it, setting the confirm button and the loading
 * indicator from the outcome. acceptDisclaimer turns the indicator on and starts the request on
 * the background executor. Both callbacks switch back to the view executor before touching the
 * view. Each path turns the indicator off, and the confirm button is made visible only when
 * non-empty text arrives.
 */
package de.melretix.analyzes.presenter

import de.melretix.analyzes.contract.AnalyzesDisclaimerContract
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import java.util.concurrent.Executor

class AnalyzesDisclaimerPresenter(
    private val appConfiguration: Configuration,
    private val cmsContentService: CCCmsContentService,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) :
    AbstractPresenter<AnalyzesDisclaimerContract.View>(
        backgroundExecutor, viewExecutor
    ),
    AnalyzesDisclaimerContract.Presenter {
    private fun requestCmsContent() {
        postToIo {
            cmsContentService.requestContent(
                CCCmsContentTypeDescriptor(
                    "analyzes_disclaimer",
                    false,
                    appConfiguration.isProductionEnvironment
                ),
                RequestCallbackHandler(
                    { contentString: String? ->
                        postToMain {
                            // An empty disclaimer text is treated as an error
                            if (contentString.isNullOrEmpty()) {
                                // A default ErrorResponseBm is shown, and confirming is hidden
                                // because there is no text to accept.
                                view?.showError(ErrorResponseBm())
                                view?.setConfirmButtonVisible(false)
                            } else {
                                view?.showMessage(contentString)
                                view?.setConfirmButtonVisible(true)
                            }
                            view?.setActivityIndicator(false)

                        }
                    },
                    { error: ErrorResponseBm? ->
                        postToMain {
                            // A null error from the service is replaced by a default
                            // ErrorResponseBm, so showError always receives a non-null value.
                            view?.showError(error ?: ErrorResponseBm())
                            view?.setActivityIndicator(false)
                            view?.setConfirmButtonVisible(false)
                        }
                    })
            )
        }
    }

    override fun acceptDisclaimer() {
        view?.setActivityIndicator(true)
        requestCmsContent()
    }
}
