/*
 * Every secure chat call follows the same pattern. A public method names the request, the response
 * mapper for its answer type and the caller's callback. The private send builds a ResponseHandler
 * that pairs that mapper with an ErrorResponseMapper and hands the request to NetworkHelper. The
 * request is passed as a lambda and built inside send, so an exception from a request mapper is
 * caught there as well. The class has no fields, so calls share no state.
 */
package de.melretix.module.digitalexp.securechat.service.diffusion

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.mapper.ChatAvailabilityResponseMapper
import de.melretix.module.digitalexp.securechat.mapper.ChatSessionSummaryResponseMapper
import de.melretix.module.digitalexp.securechat.mapper.CustomerTopicResponseMapper
import de.melretix.module.digitalexp.securechat.mapper.EndChatResponseMapper
import de.melretix.module.digitalexp.securechat.mapper.RateChatSessionResponseMapper
import de.melretix.module.digitalexp.securechat.mapper.StartChatSessionRequestMapper
import de.melretix.module.digitalexp.securechat.mapper.StartChatSessionResponseMapper
import de.melretix.module.digitalexp.securechat.model.business.request.StartChatSessionRequestBm
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionSummaryBm
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm
import de.melretix.module.digitalexp.securechat.model.service.request.EsbCheckChatSessionStateRequest
import de.melretix.module.digitalexp.securechat.model.service.request.EsbEndChatSessionRequest
import de.melretix.module.digitalexp.securechat.model.service.request.EsbGetChatSessionSummaryRequest
import de.melretix.module.digitalexp.securechat.model.service.request.EsbGetCustomersTopicsRequest
import de.melretix.module.digitalexp.securechat.model.service.request.EsbRateChatSessionRequest

/**
 * Sends the secure chat web service requests through the streaming connection and maps their
 * answers. The customer number names the request's customer in the header.
 */
class DiffusionSecureChatService {

    /**
     * Failures before the request is handed on (mapping, sending) are reported as
     * UNHANDLED_EXCEPTION; the answer reaches the callback through the handler.
     */
    private fun <S : CBBaseResponse, B> send(
        customerNumber: String?,
        request: () -> CBBaseRequest,
        mapper: Transform<S, B>,
        callback: RequestCallback<B, ErrorResponseBm>
    ) {
        try {
            // A new handler is built for each request, binding this call's mapper and callback
            // only.
            val handler = ResponseHandler(callback, mapper, ErrorResponseMapper())
            // request() runs here, inside the try, so a failing StartChatSessionRequestMapper ends
            // in the catch instead of escaping to the caller.
            NetworkHelper.send(customerNumber, CBRequestMessage(request(), handler))
        } catch (e: Exception) {
            // The caught exception is kept as errorCause next to the UNHANDLED_EXCEPTION code.
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Unlike every other call here, this one takes the customer number from the request model
     * instead of a separate parameter.
     */
    fun startChatSession(
        requestBm: StartChatSessionRequestBm,
        callback: RequestCallback<StartChatSessionBm, ErrorResponseBm>
    ) = send(requestBm.customerNumber, { StartChatSessionRequestMapper().transform(requestBm) },
        StartChatSessionResponseMapper(), callback)

    /**
     * The topics request is built without arguments; the customer number only goes into the
     * header.
     */
    fun getCustomerTopics(customerNumber: String, callback: RequestCallback<List<CustomerTopicBm>, ErrorResponseBm>) =
        send(customerNumber, { EsbGetCustomersTopicsRequest() }, CustomerTopicResponseMapper(), callback)

    /**
     * Takes the accessToken and chatSessionId pair of the kind returned in StartChatSessionBm, and
     * delivers the Boolean produced by EndChatResponseMapper.
     */
    fun endChatSession(
        accessToken: String,
        chatSessionId: String,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) = send(customerNumber, { EsbEndChatSessionRequest(accessToken, chatSessionId) }, EndChatResponseMapper(), callback)

    /**
     * rating is put into the request as given, with no range check here.
     */
    fun rateChatSession(
        accessToken: String,
        chatSessionId: String,
        rating: Int,
        customerNumber: String,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) = send(customerNumber, { EsbRateChatSessionRequest(accessToken, chatSessionId, rating) },
        RateChatSessionResponseMapper(), callback)

    /**
     * The answer is mapped into ChatSessionSummaryBm, which also carries the whitelist URLs the
     * chat may open.
     */
    fun getChatSessionSummary(
        accessToken: String,
        chatSessionId: String,
        customerNumber: String,
        callback: RequestCallback<ChatSessionSummaryBm, ErrorResponseBm>
    ) = send(customerNumber, { EsbGetChatSessionSummaryRequest(accessToken, chatSessionId) },
        ChatSessionSummaryResponseMapper(), callback)

    /**
     * customerNumber is nullable here, unlike in the other calls. The state request carries no
     * parameters.
     */
    fun isChatAvailable(customerNumber: String?, callback: RequestCallback<Boolean, ErrorResponseBm>) =
        send(customerNumber, { EsbCheckChatSessionStateRequest() }, ChatAvailabilityResponseMapper(), callback)
}
