/*
 * Connects the chat container to SecureChatServices: it restores stored credentials into a
 * ChatState and ends the real-time session on logout or chat end. The logout work runs through
 * postToIo, and its outcome reaches the view through postToMain. restoreState changes the
 * ChatState it is given in place rather than returning a new one.
 */
package de.melretix.securechat.presenter

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.digitalexp.securechat.facade.SecureChatServices
import de.melretix.securechat.contract.ChatScreen
import de.melretix.securechat.contract.ChatState
import de.melretix.securechat.contract.SecureChatContainerContract
import java.util.concurrent.Executor

class SecureChatContainerPresenter(
        private val services: SecureChatServices,
        backgroundExecutor: Executor,
        viewExecutor: Executor) : AbstractPresenter<SecureChatContainerContract.View>(backgroundExecutor, viewExecutor),
                                  SecureChatContainerContract.Presenter {

    /**
     * If no credentials are stored, the early return leaves the state untouched; otherwise
     * currentScreen changes only when employeeName is null or blank, for example "   " gives
     * WAITING_QUEUE.
     */
    override fun restoreState(state: ChatState) {
        val credentials = services.getChatCredentials() ?: return
        state.credentials = credentials
        // Without an employee name the chat falls back to the waiting queue.
        if (state.employeeName.isNullOrBlank()) {
            state.currentScreen = ChatScreen.WAITING_QUEUE
        }
    }

    /**
     * Stored credentials are cleared before the session end is requested, so they are gone even
     * when ending fails; every outcome reports to the view with a success flag.
     */
    override fun logout(accessToken: String?, chatSessionId: String?, customerNumber: String) {
        postToIo {
            try {
                services.storeChatCredentials(null)
                services.endRealTimeCommSession(accessToken, chatSessionId, customerNumber, object: RequestCallback<Boolean, ErrorResponseBm> {
                    override fun onError(errorResponse: ErrorResponseBm?) {
                        CCLogger.errorWithClass(null, TAG ,"Something went wrong on ending chat session", errorResponse)
                        postToMain {
                            // view is null-safe because the view may have been detached before the
                            // callback arrives.
                            view?.onChatEnded(accessToken, chatSessionId, false)
                        }
                    }

                    override fun onResult(result: Boolean?) {
                        CCLogger.debugWithClass(null, TAG ,"Successfully ended chat session")
                        postToMain {
                            // A null result counts as failure.
                            view?.onChatEnded(accessToken, chatSessionId, result ?: false)
                        }

                    }
                })
            } catch (e: Exception) {
                CCLogger.errorWithClass(null, TAG ,"Something went wrong on ending chat session", e)
                postToMain {
                    view?.onChatEnded(accessToken, chatSessionId, false)
                }
            }
        }
    }

    /**
     * Unlike logout, this runs on the caller's thread, sends no token, session id or customer
     * number, and leaves stored credentials in place.
     */
    override fun endChat() {
        services.endRealTimeCommSession(null, null, "", RequestCallbackHandler())
    }

    companion object {
        private const val TAG = "SecureChatContainerPresenter"
    }
}
