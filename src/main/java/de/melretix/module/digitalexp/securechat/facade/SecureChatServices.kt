/*
 * Defines the chat facade contract in four groups: credential persistence, the real-time
 * connection (session, event stream, typing, sending, history), web-service calls that report
 * through RequestCallback, and utilities for the unread counter and push rules. Real-time and
 * utility methods expose results as RxJava Observables or return values, while web-service methods
 * pass results or an ErrorResponseBm to a callback.
 */
package de.melretix.module.digitalexp.securechat.facade

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.digitalexp.securechat.model.business.RealTimeCommEvent
import de.melretix.module.digitalexp.securechat.model.business.SecureChatCredentialsBm
import de.melretix.module.digitalexp.securechat.model.business.request.StartChatSessionRequestBm
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionSummaryBm
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm
import de.melretix.module.digitalexp.securechat.service.matrix.ChatError
import io.reactivex.Observable

interface SecureChatServices {
    //Persistence handlers
    fun storeChatCredentials(bm: StartChatSessionBm?)
    /**
     * Returns the last stored StartChatSessionBm, or null; the stored value itself may also be
     * null because storeChatCredentials accepts null.
     */
    fun getChatCredentials(): StartChatSessionBm?

    //Real Time Communication handlers
    fun initRealTimeCommSession(credentialsBm: SecureChatCredentialsBm)
    fun getRealTimeEventStream(): Observable<RealTimeCommEvent>
    fun sendTypingEvent(typing: Boolean)

    /**
     * Returns a String synchronously and also reports the outcome through a callback whose error
     * type is ChatError, unlike the web-service methods, which use ErrorResponseBm.
     */
    fun sendMessage(message: String, callback: RequestCallback<String, ChatError>): String
    fun requestMessageHistory()

    //Web service handlers
    fun startChatSession(requestBm: StartChatSessionRequestBm, callback: RequestCallback<StartChatSessionBm, ErrorResponseBm>)
    fun getCustomerTopics(customerNumber:String,callback: RequestCallback<List<CustomerTopicBm>, ErrorResponseBm>)
    /**
     * accessToken and chatSessionId are nullable here but required in rateChatSession and
     * getChatSummary, so a session can be ended without them.
     */
    fun endRealTimeCommSession(
        accessToken: String?,
        chatSessionId: String?,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    )
    fun rateChatSession(accessToken: String, chatSessionId: String, rating: Int,customerNumber: String, callback: RequestCallback<Boolean, ErrorResponseBm>)
    fun getChatSummary(accessToken: String, chatSessionId: String,customerNumber: String, callback: RequestCallback<ChatSessionSummaryBm, ErrorResponseBm>)
    /**
     * customerNumber may be null here, while getCustomerTopics and the session calls require it.
     */
    fun isChatAvailable(
        customerNumber: String?,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    )

    //Utils
    fun startUnreadEventsCounter(unreadMessages: Int): Observable<Int>
    fun stopUnreadEventsCounter()
    fun updatePushRuleState(enabled :Boolean)
}
