/*
 * Routes secure chat calls to two backends. Real-time work (sending messages, the event stream,
 * typing, the unread counter, push rules and history) goes to MatrixService. Session lifecycle
 * work (availability, topics, start, summary, rating and ending) goes to
 * DiffusionSecureChatService. Ending and rating block the calling thread on a CountDownLatch until
 * the diffusion reply arrives or five seconds pass. Session credentials are kept as Gson JSON in
 * PreferenceStorage under a single key.
 */
package de.melretix.module.digitalexp.securechat.facade

import com.google.gson.Gson

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.digitalexp.securechat.model.business.RealTimeCommEvent
import de.melretix.module.digitalexp.securechat.model.business.SecureChatCredentialsBm
import de.melretix.module.digitalexp.securechat.model.business.request.StartChatSessionRequestBm
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionSummaryBm
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm
import de.melretix.module.digitalexp.securechat.service.diffusion.DiffusionSecureChatService
import de.melretix.module.digitalexp.securechat.service.matrix.ChatError
import de.melretix.module.digitalexp.securechat.service.matrix.MatrixService

import io.reactivex.Observable

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class DefaultSecureChatServices(
    private val realTimeCommService: MatrixService,
    private val diffusionChatServices: DiffusionSecureChatService,
    private val preferenceStorage: PreferenceStorage
) : SecureChatServices {

    companion object {
        private const val TAG = "DefaultSecureChatServices"

        /**
         * Seconds endDiffusionChatSession waits for a reply before it reports TIMEOUT to the
         * caller.
         */
        private const val END_CHAT_SESSION_TIMEOUT = 5L

        /**
         * Seconds rateChatSession waits for a reply before it reports TIMEOUT to the caller.
         */
        private const val RATE_CHAT_TIMEOUT = 5L

        /**
         * Shared key: storeChatCredentials writes or removes it, and getChatCredentials reads it.
         */
        private const val PREF_SECC_CREDENTIALS = "prefSeccCredentials"
    }

    /**
     * Turns the asynchronous end request into a blocking call by waiting on a latch that either
     * callback releases.
     */
    private fun endDiffusionChatSession(
        accessToken: String?,
        chatSessionId: String?,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        // Empty or null session details fail at once with MISSING_DATA, so no request is sent and
        // nothing waits.
        if (accessToken.isNullOrEmpty() || chatSessionId.isNullOrEmpty()) {
            return callback.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.MISSING_DATA, errorMessage = "Session details not passed. Not sending endChat request"
                )
            )
        }

        // A count of one means the first reply, success or error, releases the wait.
        val countDownLatch = CountDownLatch(1)
        diffusionChatServices.endChatSession(
            accessToken, chatSessionId, customerNumber,
            object :
                RequestCallback<Boolean, ErrorResponseBm> {
                override fun onError(bm: ErrorResponseBm?) {
                    countDownLatch.countDown()
                    callback.onError(bm)
                }

                override fun onResult(bm: Boolean?) {
                    countDownLatch.countDown()
                    callback.onResult(bm)
                }
            }
        )

        // Blocks until the request answers or the timeout elapses
        val response = countDownLatch.await(END_CHAT_SESSION_TIMEOUT, TimeUnit.SECONDS)

        // await returns false only when the five seconds ran out before any callback counted down.
        // In that case the caller gets a TIMEOUT error.
        if (!response) {
            CCLogger.errorWithClass(null, TAG, "Couldn't endChatSession. Proceeding with closing")
            callback.onError(ErrorResponseBm(errorType = ServiceErrors.TIMEOUT, errorMessage = "Couldn't endChatSession"))
        }
    }

    /**
     * The real-time session is ended before the diffusion request. It is therefore ended even when
     * the diffusion step fails for missing data or times out.
     */
    override fun endRealTimeCommSession(
        accessToken: String?,
        chatSessionId: String?,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        realTimeCommService.endSession()
        endDiffusionChatSession(accessToken, chatSessionId, customerNumber, callback)
    }

    /**
     * Returns the sent event's id, or an empty string when the service returns null. The delivery
     * outcome arrives through the callback.
     */
    override fun sendMessage(message: String, callback: RequestCallback<String, ChatError>): String {
        return realTimeCommService.sendMessage(message, callback)?.eventId ?: ""
    }

    /**
     * Availability, topics, summary and start pass the caller's callback straight through, so
     * unlike ending and rating they return without waiting.
     */
    override fun isChatAvailable(
        customerNumber: String?,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        diffusionChatServices.isChatAvailable(customerNumber, callback)
    }

    override fun getCustomerTopics(customerNumber: String, callback: RequestCallback<List<CustomerTopicBm>, ErrorResponseBm>) {
        diffusionChatServices.getCustomerTopics(customerNumber, callback)
    }

    override fun getChatSummary(
        accessToken: String,
        chatSessionId: String,
        customerNumber: String,
        callback: RequestCallback<ChatSessionSummaryBm, ErrorResponseBm>
    ) {
        diffusionChatServices.getChatSessionSummary(accessToken, chatSessionId, customerNumber, callback)
    }

    /**
     * Uses the same latch-and-timeout pattern as endDiffusionChatSession, but has no early check
     * because every argument here is non-null.
     */
    override fun rateChatSession(
        accessToken: String,
        chatSessionId: String,
        rating: Int,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        val countDownLatch = CountDownLatch(1)
        diffusionChatServices.rateChatSession(
            accessToken, chatSessionId, rating, customerNumber,
            object : RequestCallback<Boolean, ErrorResponseBm> {
                override fun onError(bm: ErrorResponseBm?) {
                    countDownLatch.countDown()
                    callback.onError(bm)
                }

                override fun onResult(bm: Boolean?) {
                    countDownLatch.countDown()
                    callback.onResult(bm)
                }

            }
        )

        val response = countDownLatch.await(RATE_CHAT_TIMEOUT, TimeUnit.SECONDS)

        if (!response) {
            CCLogger.errorWithClass(null, TAG, "Couldn't rate chat. Proceeding with closing")
            callback.onError(ErrorResponseBm(errorType = ServiceErrors.TIMEOUT, errorMessage = "Couldn't rate chat. Timed out"))
        }
    }

    override fun startChatSession(
        requestBm: StartChatSessionRequestBm,
        callback: RequestCallback<StartChatSessionBm, ErrorResponseBm>
    ) {
        diffusionChatServices.startChatSession(requestBm, callback)
    }

    /**
     * The stream comes directly from the real-time service, and callers subscribe to it there.
     */
    override fun getRealTimeEventStream(): Observable<RealTimeCommEvent> {
        return realTimeCommService.getEventStream()
    }

    override fun sendTypingEvent(isTyping: Boolean) {
        realTimeCommService.sendTypingEvent(isTyping)
    }

    /**
     * Hands the starting unread count to the real-time counter. stopUnreadEventsCounter ends it.
     */
    override fun startUnreadEventsCounter(unreadMessages: Int): Observable<Int> {
        return realTimeCommService.startNewEventsCounter(unreadMessages)
    }

    /**
     * A null argument clears the stored credentials. Otherwise the whole object replaces any
     * earlier JSON under the same key.
     */
    override fun storeChatCredentials(bm: StartChatSessionBm?) {
        if (bm != null) {
            val string = Gson().toJson(bm)
            preferenceStorage.putString(PREF_SECC_CREDENTIALS, string)
        } else {
            preferenceStorage.remove(PREF_SECC_CREDENTIALS)
        }
    }

    /**
     * Parses JSON written by storeChatCredentials. Gson maps null input to null, so after a
     * removal the result depends on what getString returns for a missing key.
     */
    override fun getChatCredentials(): StartChatSessionBm? {
        return Gson().fromJson(preferenceStorage.getString(PREF_SECC_CREDENTIALS), StartChatSessionBm::class.java)
    }

    override fun updatePushRuleState(isPushRuleEnabled: Boolean) {
        realTimeCommService.updatePushRuleState(isPushRuleEnabled)
    }

    /**
     * Right after the session is created, push rules are set through the two-argument overload,
     * not through updatePushRuleState's single flag.
     */
    override fun initRealTimeCommSession(credentialsBm: SecureChatCredentialsBm) {
        realTimeCommService.createSession(credentialsBm)
        realTimeCommService.updatePushRuleState(false, true)
    }

    override fun stopUnreadEventsCounter() {
        realTimeCommService.stopNewEventsCounter()
    }

    override fun requestMessageHistory() {
        realTimeCommService.requestMessageHistory()
    }
}
