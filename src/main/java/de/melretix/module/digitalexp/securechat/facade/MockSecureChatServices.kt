/*
 * Implements SecureChatServices with methods that do nothing or return fixed values, so code that
 * uses the chat facade runs without real sessions, storage or network calls. Every callback
 * parameter is ignored and never invoked, so a caller waiting on one gets neither a success nor an
 * error. Stored credentials are discarded and reads return null. The two Observable methods each
 * emit one constant item and then complete.
 */
package de.melretix.module.digitalexp.securechat.facade

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.digitalexp.securechat.model.business.RealTimeCommEvent
import de.melretix.module.digitalexp.securechat.model.business.SecureChatCredentialsBm
import de.melretix.module.digitalexp.securechat.model.business.TypingEvent
import de.melretix.module.digitalexp.securechat.model.business.request.StartChatSessionRequestBm
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionSummaryBm
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm
import de.melretix.module.digitalexp.securechat.service.matrix.ChatError
import io.reactivex.Observable

class MockSecureChatServices : SecureChatServices {

    override fun storeChatCredentials(bm: StartChatSessionBm?) {
        //no op
    }

    /**
     * Always null, since storeChatCredentials keeps nothing; callers must handle the
     * no-credentials path.
     */
    override fun getChatCredentials(): StartChatSessionBm? = null

    override fun initRealTimeCommSession(credentialsBm: SecureChatCredentialsBm) {
        //no op
    }

    /**
     * Emits exactly one TypingEvent with an empty list and false, then completes, so subscribers
     * never see messages or later events.
     */
    override fun getRealTimeEventStream(): Observable<RealTimeCommEvent> =
        Observable.just(TypingEvent(emptyList(), false))

    override fun sendTypingEvent(typing: Boolean) {
        //no op
    }

    /**
     * Returns an empty string right away without calling the callback, so code that waits for the
     * send result never continues.
     */
    override fun sendMessage(message: String, callback: RequestCallback<String, ChatError>): String =
        ""

    override fun requestMessageHistory() {

    }

    /**
     * The callback is never called, so flows that need a StartChatSessionBm to proceed stop here.
     */
    override fun startChatSession(
        requestBm: StartChatSessionRequestBm,
        callback: RequestCallback<StartChatSessionBm, ErrorResponseBm>
    ) {
        //no op
    }

    override fun getCustomerTopics(
        customerNumber: String,
        callback: RequestCallback<List<CustomerTopicBm>, ErrorResponseBm>
    ) {
        //no op
    }

    override fun endRealTimeCommSession(
        accessToken: String?,
        chatSessionId: String?,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        //no op
    }

    override fun rateChatSession(
        accessToken: String,
        chatSessionId: String,
        rating: Int,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        //no op
    }

    override fun isChatAvailable(
        customerNumber: String?,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        //no op
    }

    /**
     * Emits 1 and completes no matter what unreadMessages is; for example, an input of 5 still
     * yields a single 1.
     */
    override fun startUnreadEventsCounter(unreadMessages: Int): Observable<Int> =
        Observable.just(1)

    override fun stopUnreadEventsCounter() {

    }

    override fun getChatSummary(accessToken: String, chatSessionId: String,customerNumber: String, callback: RequestCallback<ChatSessionSummaryBm, ErrorResponseBm>) {

    }

    override fun updatePushRuleState(enabled: Boolean) {
        //no op
    }
}
