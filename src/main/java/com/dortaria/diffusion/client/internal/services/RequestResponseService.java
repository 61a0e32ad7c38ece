/*
 * Dispatches each incoming messaging send request to the request stream registered for its path
 * and turns the stream's answer into the command's response. onRequest unpacks the path, data type
 * and bytes and passes them to onRequestReceivedInternal. That method looks up the stream
 * parameters in the registry, checks that the message can be read as the stream's request type,
 * decodes it and calls the stream with a ResponderImpl. The responder holds the same service
 * callback, so the request ends either when the stream calls respond or reject, or when a failure
 * is reported here.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.streams.RequestStreamParameters;
import com.dortaria.diffusion.client.internal.streams.RequestStreamRegistry;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequest;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.logs.i18n.I18nUtils;

/**
 * A request messaging service, notifying registered {@link Messaging.RequestStream
 * request streams}.
 *
 */
public final class RequestResponseService implements
    CommandService<MessagingSendRequest, MessagingResponse, InternalSession> {

    private static final I18nLogger LOG =
        I18nLogger.getLogger(RequestResponseService.class);

    /**
     * The registration registry to fetch request streams from.
     */
    private final RequestStreamRegistry registry;


    /**
     * Constructor.
     *
     * @param registry the request stream registry
     */
    public RequestResponseService(final RequestStreamRegistry registry) {
        this.registry = registry;
    }

    /**
     * T and R tie the decoded request, the stream and the responder's response data type together
     * for a single call.
     */
    @SuppressWarnings("unchecked")
    private <T, R> void onRequestReceivedInternal(
        ServiceCallback<MessagingResponse> callback,
        final InternalSession session,
        final String topicPath,
        final DataType<?> messageDataType,
        final IBytes messageBytes) {

        final RequestStreamParameters<T, R> parameters =
            registry.getStreamToNotify(topicPath);

        // A null lookup means no stream is registered for the path: the request fails with
        // UNHANDLED_MESSAGE, naming the session and path, and nothing else runs.
        if (parameters == null) {
            LOG.debug("There are no request streams registered to path {}", topicPath);
            callback.fail(
                ErrorReason.UNHANDLED_MESSAGE,
                "Session "
                    + session.getSessionId()
                    + " has no registered streams for message sent to path '"
                    + topicPath + "'");
            return;
        }

        final Class<? extends T> requestType = parameters.getRequestType();
        final DataType<? super R> dataType = parameters.getResponseDataType();
        final Messaging.RequestStream<T, R> requestStream =
            parameters.getRequestStream();
        // The responder carries the callback so the stream can complete the request later, and the
        // registered response data type so replies are serialised with it; it reaches the stream
        // only if decoding succeeds.
        final Messaging.RequestStream.Responder<R> responder =
            new ResponderImpl<>(callback, dataType);

        // Compatibility is judged by the message's own data type: if it cannot be read as the
        // stream's request class, the else branch fails the request with INCOMPATIBLE_DATATYPE and
        // logs only at debug level.
        if (messageDataType.canReadAs(requestType)) {
            T request;
            try {
                request = messageDataType.readAs(requestType, messageBytes);
            }
            catch (final InvalidDataException e) {
                final I18nLogger.Translation cannotDecodeMessage =
                    I18nUtils.formatMessage(
                        "MESSAGING_REQUEST_CANNOT_CONVERT_VALUE",
                        requestType,
                        topicPath,
                        requestStream);

                LOG.error(cannotDecodeMessage, e);
                callback.fail(
                    ErrorReason.INVALID_DATA,
                    cannotDecodeMessage.getText());
                return;
            }

            try {
                requestStream.onRequest(
                    topicPath,
                    request,
                    responder);
            }
            catch (final RuntimeException e) {
                LOG.error("MESSAGING_REQUEST_EXCEPTION", e);
                callback.fail(
                    ErrorReason.CALLBACK_EXCEPTION,
                    e.getMessage());
            }
        }
        else {
            final I18nLogger.Translation incompatibleMessage =
                I18nUtils.formatMessage(
                    "MESSAGING_REQUEST_INCOMPATIBLE",
                    messageDataType,
                    topicPath,
                    requestStream);
            LOG.debug(incompatibleMessage);
            callback.fail(
                ErrorReason.INCOMPATIBLE_DATATYPE,
                incompatibleMessage.getText());
        }
    }

    @Override
    public void onRequest(
        InternalSession session,
        MessagingSendRequest messagingSendRequest,
        ServiceCallback<MessagingResponse> callback) {

        // The session is passed on only so that the no-stream failure text can include its id.
        onRequestReceivedInternal(
            callback,
            session,
            messagingSendRequest.getPath(),
            messagingSendRequest.getDataType(),
            messagingSendRequest.getRequest());
    }

    /**
     * An implementation of the {@link Messaging.RequestStream.Responder} interface.
     *
     * @param <R> the response type to be sent on this stream
     */
    private static final class ResponderImpl<R> implements Messaging.RequestStream.Responder<R> {

        /**
         * The {@link ServiceCallback} for the request.
         */
        private final ServiceCallback<MessagingResponse> callback;


        /**
         * The response {@link DataType}.
         */
        private final DataType<? super R> responseDataType;


        /**
         * Constructor.
         *
         * @param callback the service callback
         * @param responseDataType the {@link DataType} to convert responses to
         */
        private ResponderImpl(
            ServiceCallback<MessagingResponse> callback,
            DataType<? super R> responseDataType) {

            this.callback = callback;
            this.responseDataType = responseDataType;
        }


        @Override
        public void reject(String error) {
            // Rejection fails the request with the stream's error text under the REJECTED_REQUEST
            // reason.
            callback.fail(ErrorReasonException.REJECTED_REQUEST, error);
        }


        @Override
        public void respond(R response) {
            // The response is serialised with the stream's registered data type, and the
            // MessagingResponse names that data type alongside the bytes.
            IBytes bytes =
                IBytesUtils.toIBytes(responseDataType.toBytes(response));

            MessagingResponse messagingResponse =
                new MessagingResponse(responseDataType, bytes);
            callback.respond(messagingResponse);
        }
    }
}
