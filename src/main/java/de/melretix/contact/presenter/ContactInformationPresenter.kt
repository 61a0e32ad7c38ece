/*
 * Checks chat availability for the contact screen again and again and passes each outcome to the
 * view. startChatCheck sends two independent requests: one asks the CMS for opening-hours text and
 * one asks the secure chat service whether chat is available. It then starts the countdown timer,
 * whose callback repeats both requests and restarts the timer. Each request callback logs its
 * outcome and hands the view update to postToMain. stopChatCheck stops the timer, and both entry
 * points act only when the business line is CONSORS_BANK.
 */
package de.melretix.contact.presenter

import de.melretix.contact.contract.ContactInformationContract
import de.melretix.core.CBLoginCredentials
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.logging.CCLogger
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.session.timer.CountdownTimer
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.digitalexp.securechat.facade.SecureChatServices
import java.util.concurrent.Executor

class ContactInformationPresenter(
    private val secureChatServices: SecureChatServices,
    private val cmsContentService: CCCmsContentService,
    private val countdownTimer: CountdownTimer,
    private val isTestMode: Boolean,
    private val businessLine: BusinessLine,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : ContactInformationContract.Presenter,
    AbstractPresenter<ContactInformationContract.View>(backgroundExecutor, viewExecutor) {
    /**
     * For any business line other than CONSORS_BANK, the view gets showChatNotBusinessLine and
     * neither requests nor timer start. Otherwise the first round of requests runs at once instead
     * of waiting for the first timer tick.
     */
    override fun startChatCheck() {
        if (businessLine != BusinessLine.CONSORS_BANK) {
            view?.showChatNotBusinessLine()
            return
        }
        view?.showChatLoading()
        startRequests()
        CCLogger.debugWithClass(
            null,
            "ContactInformationPresenter",
            "Chat availability check timer started"
        )
        countdownTimer.start()
        // Each tick reruns both requests and then starts the timer again, so the checks keep
        // repeating until stopChatCheck stops the timer.
        countdownTimer.setCallback {
            startRequests()
            countdownTimer.start()
            countdownTimer.refresh()
        }
    }

    override fun stopChatCheck() {
        // Uses the same guard as startChatCheck, so for other business lines the timer is never
        // touched.
        if (businessLine != BusinessLine.CONSORS_BANK) return
        countdownTimer.stop()
        CCLogger.debugWithClass(
            null,
            "ContactInformationPresenter",
            "Chat availability check timer stopped"
        )
    }

    private fun requestChatAvailabilityText() {
        // Get chat opening hours content from CMS interface
        cmsContentService.requestContent(
            CCCmsContentTypeDescriptor("info_site_openinghours", false, isTestMode),
            object : RequestCallback<String, ErrorResponseBm> {
                override fun onResult(result: String?) {
                    CCLogger.debugWithClass(null, "ContactInformationPresenter",
                        "Chat availability time info received")
                    postToMain {
                        // Surrounding whitespace is trimmed and a null result is shown as an empty
                        // string, e.g. "  Mo-Fr 8-20 " is shown as "Mo-Fr 8-20".
                        view?.showChatAvailabilityText(result?.trim() ?: "")
                    }
                }

                override fun onError(error: ErrorResponseBm?) {
                    CCLogger.errorWithClass(null, "ContactInformationPresenter",
                        "Error on getting chat availability time info.", error?.errorCause)
                    postToMain {
                        view?.showAvailabilityTextError()
                    }
                }
            }
        )
    }

    private fun requestIsChatAvailable() {
        // A missing device id is sent as an empty string; the request is still made.
        secureChatServices.isChatAvailable(CBLoginCredentials.deviceId ?: "",
            object : RequestCallback<Boolean, ErrorResponseBm> {
                override fun onResult(result: Boolean?) {
                    CCLogger.debugWithClass(null, "ContactInformationPresenter",
                        "Chat availability response available")
                    postToMain {
                        // Only an explicit true counts as available; both false and a null result
                        // show the unavailable state.
                        if (result == true) view?.showChatAvailable() else view?.showChatUnavailable()
                    }
                }

                override fun onError(error: ErrorResponseBm?) {
                    // On failure the timer is refreshed before the view shows unavailable. The
                    // opening-hours text from the same round is not affected, because the two
                    // requests finish independently.
                    countdownTimer.refresh()
                    CCLogger.errorWithClass(null, "ContactInformationPresenter",
                        "Chat not available", error?.errorCause)
                    postToMain {
                        view?.showChatUnavailable()
                    }
                }
            })
    }

    /**
     * Both requests are sent one after the other without waiting on each other, so their view
     * updates may arrive in either order.
     */
    private fun startRequests() {
        CCLogger.infoWithClass(null, "ContactInformationPresenter", "Starting the requests")
        requestChatAvailabilityText()
        requestIsChatAvailable()
    }

    companion object
}
