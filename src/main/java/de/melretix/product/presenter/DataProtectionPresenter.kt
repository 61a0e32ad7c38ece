/*
 * Fetches the account-opening disclaimer from the CMS content service and shows it in the view,
 * with a loading indicator running while the request is open. onLinkClicked turns the indicator on
 * through postToMain, then issues the request through postToIo. The shared cmsCallback passes the
 * answer to processResult or processError, and both of them update the view through postToMain.
 */
package de.melretix.product.presenter

import de.melretix.core.CCConfigBase
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.product.contract.DataProtectionContract
import java.util.concurrent.Executor

class DataProtectionPresenter(
    private val cmsContentService: CCCmsContentService,
    viewExecutor: Executor, backgroundExecutor: Executor
) :
    AbstractPresenter<DataProtectionContract.View>(backgroundExecutor, viewExecutor),
    DataProtectionContract.Presenter {

    private val cmsCallback: RequestCallback<String, ErrorResponseBm> =
        object : RequestCallback<String, ErrorResponseBm> {
            override fun onError(errorResponse: ErrorResponseBm?) {
                processError()
            }

            override fun onResult(response: String?) {
                processResult(response)
            }
        }

    private fun processError() {
        postToMain {
            view?.setActivityIndicator(false)
            // On error the indicator is cleared and the view falls back to showDataProtection.
            view?.showDataProtection()
        }
    }

    private fun processResult(text: String?) {
        postToMain {
            view?.setActivityIndicator(false)
            // A null result only clears the indicator and shows no text.
            text?.let { view?.showText(it) }
        }
    }

    override fun onLinkClicked() {
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            // The nested postToIo queues the request as a second task rather than running it in
            // the outer one.
            postToIo {
                val descriptor =
                    CCCmsContentTypeDescriptor(
                        "account_opening_disclaimer",
                        false,
                        CCConfigBase.isTablet
                    )

                cmsContentService.requestContent(
                    descriptor, cmsCallback
                )
            }
        }
    }
}
