/*
 * Implements a file download by asking the chat back end for a session's conversation. It reads
 * the customer id, access token and chat session id from the parameter map and sends one request
 * through NetworkHelper. ChatConversationResponseMapper, using a Base64ToStringEncoder, turns the
 * answer into the string that is handed to the download callback. Each failure path shown here
 * ends in onFileDownloadError.
 */
package de.melretix.module.digitalexp.securechat.service.diffusion

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.pdfdownload.FileDownloadParameterType
import de.melretix.core.pdfdownload.FileDownloadService
import de.melretix.core.pdfdownload.OnFileDownloadCallback
import de.melretix.core.utilities.Base64ToStringEncoder
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.digitalexp.securechat.mapper.ChatConversationResponseMapper
import de.melretix.module.digitalexp.securechat.model.service.request.EsbGetChatSessionConversationRequest

/**
 * Fetches the conversation of a chat session as a PDF, handed on Base64 encoded.
 */
class ChatConversationPdfService : FileDownloadService {

    companion object {
        private val TAG = ChatConversationPdfService::class.java.simpleName
        /**
         * Title passed to onFileDownloadComplete together with the encoded content.
         */
        private const val FILE_TITLE = "Chat"
    }

    override fun fetchFile(params: Map<String, Any>, callback: OnFileDownloadCallback) {
        // Keys are the enum constant names, and the values must be Strings because the cast throws
        // for other types. customerId may be absent and is then sent on as null.
        val customerId = params[FileDownloadParameterType.CUSTOMER_ID.name] as String?
        val accessToken = params[FileDownloadParameterType.ACCESS_TOKEN.name] as String?
        val chatSessionId = params[FileDownloadParameterType.CHAT_SESSION_ID.name] as String?
        if (accessToken == null || chatSessionId == null) {
            // Without an access token or a session id, no request is sent.
            callback.onFileDownloadError()
            return
        }
        // An empty conversation counts as a failed download.
        val requestCallbackHandler = RequestCallbackHandler<String, ErrorResponseBm>(
            {
                if (!it.isNullOrEmpty()) {
                    callback.onFileDownloadComplete(FILE_TITLE, it)
                } else {
                    callback.onFileDownloadError()
                }
            },
            { callback.onFileDownloadError() }
        )
        // Exceptions thrown while building the handler or sending are logged and reported as a
        // failed download. A real answer arrives later through requestCallbackHandler.
        try {
            val responseHandler = ResponseHandler(requestCallbackHandler,
                ChatConversationResponseMapper(Base64ToStringEncoder()), ErrorResponseMapper())
            NetworkHelper.send(customerId,
                CBRequestMessage(EsbGetChatSessionConversationRequest(accessToken, chatSessionId), responseHandler))
        } catch (ex: Exception) {
            CCLogger.errorWithClass(null, TAG, "An exception occurred during getChatSessionConversation request", ex)
            callback.onFileDownloadError()
        }
    }
}
