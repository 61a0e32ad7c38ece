/*
 * Sends a message to the sessions matching a filter and delivers each session's reply to a user
 * callback. sendFilterRequest opens a conversation with a FilterResponseHandler and sends the
 * request carrying its id. When the send completes, it passes the CountOrParserErrors result, or
 * null on failure, to the same conversation. FilterResponseResultReceiver, registered at
 * construction, feeds each FilterResponse from the server into the conversation named by its
 * context. The handler counts replies and signals completion once the count of replies reaches the
 * expected number, whether that number arrives before or after the replies.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.IncompatibleDatatypeException;
import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.FilterResponse;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientFilterSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.receiver.AbstractCommandService;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.conversation.NoSuchConversationException;
import com.dortaria.diffusion.conversation.ResponseHandler;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.NotThreadSafe;

import org.slf4j.Logger;

/**
 * Implementation of {@link FilterResponseListener}
 *
 */
@Immutable
public final class FilterResponseListenerImpl
        extends AbstractRegistration
        implements FilterResponseListener {

    private static final Logger LOG =
            I18nLogger.getLogger(
                    FilterResponseListenerImpl.class);

    private final InternalSession session;

    private final DataTypes dataTypes;

    /**
     * Constructor
     *
     * @param session The internal session to register on
     * @param dataTypes The datatypes
     * @param serviceRegistry The service registry to register the service
     */
    public FilterResponseListenerImpl(
            InternalSession session, 
            DataTypes dataTypes,
            MutableServiceRegistry serviceRegistry) {
        super(session);
        serviceRegistry.add(
            CommonServices.FILTER_RESPONSE,
            new FilterResponseResultReceiver());
        this.session = session;
        this.dataTypes = dataTypes;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.dortaria.diffusion.client.internal.services
     *                      .FilterResponseListener#sendFilterRequest(
     *                          java.lang.String, java.lang.String,
     *                              java.lang.Object, java.lang.Class,
     *                                  java.lang.Class,
     * com.dortaria.diffusion.client.features.Messaging.FilteredRequestCallback)
     */
    @Override
    public <T, R> CompletableFuture<CountOrParserErrors> sendFilterRequest(
            String sessionFilter,
            String targetFilter,
            T content,
            Class<T> type,
            Class<R> responseType,
            Messaging.FilteredRequestCallback<? super R> callback) {
        // One data type serves both to serialise the content and as the type declared in the
        // request.
        final DataType contentType = dataTypes.getByClass(type);

        final ConversationSet conversations = session.getConversations();

        final ServiceReference sender =
            session.getServiceLocator().obtainService(
                CommonServices.MESSAGING_FILTER_SENDER);

        // The conversation is created first because its id travels in the request. Its handler
        // does not assume the count arrives before the replies.
        final ConversationId id =
            conversations.newConversation(
                new FilterResponseHandler<>(callback, responseType));

        // respondIfPresent does nothing if the conversation has already ended. On a send error,
        // null is passed so the handler finishes, and the error still reaches the caller through
        // the returned future, since whenComplete passes it on.
        return sender.sendCommand(
            new MessagingClientFilterSendRequest(
                id,
                sessionFilter,
                targetFilter,
                contentType,
                IBytesUtils.toIBytes(contentType.toBytes(content))))
                .whenComplete(
                    (result, error) -> conversations.respondIfPresent(
                        id,
                        error != null ? null : result));
    }

    /**
     * A response handler for a filter request conversation.
     *
     * @param <T> The expected response type
     */
    @NotThreadSafe
    private static final class FilterResponseHandler<T>
            implements ResponseHandler {

        private final Messaging.FilteredRequestCallback<? super T> callback;

        private final Class<T> responseType;

        /**
         * Counts every FilterResponse received, including those that report errors.
         */
        private int counter;

        /**
         * Stays -1 until the count arrives, and until then the handler is never done.
         */
        private int expected = -1;

        /**
         * Constructor
         *
         * @param callback The request callback for {@link FilterResponse}
         * receipt
         * @param responseType The type to expect responses in
         */
        private FilterResponseHandler(
            Messaging.FilteredRequestCallback<? super T> callback,
            Class<T> responseType) {
            this.callback = callback;
            this.responseType = responseType;
        }

        @Override
        public void onDiscard(ConversationId cid, Throwable t) {
            // errors are reported through the future of the send
        }

        /**
         * For example, with expected 3 and counter 2 the handler is not done, and the third reply
         * makes it done. A count of 0 makes it done as soon as the count arrives.
         */
        private boolean isDone() {
            return counter >= expected && expected != -1;
        }

        /**
         * Parser errors mean no replies will follow, so the handler finishes at once. The errors
         * reach the caller through the send future.
         */
        private boolean onCountOrParserErrorsResponse(
                CountOrParserErrors response) {
            if (!response.getErrors().isEmpty()) {
                return true;
            }
            expected = response.getCount();
            return isDone();
        }

        /**
         * Pass a single session's response or error to the callback.
         *
         * @param response The response.
         * @return whether all expected responses have been received
         */
        @SuppressWarnings("unchecked")
        private boolean onFilterResponse(FilterResponse response) {
            final InternalSessionId sessionId = response.getSessionId();
            final MessagingResponse content = response.getResponse();
            final ErrorReason errorReason = response.getErrorReason();
            // A reply that carries an error reason is reported to the callback as an API exception
            // instead of being decoded.
            if (errorReason != null) {
                callback.onResponseError(
                        sessionId,
                        ErrorReasonException.toApiException(
                                errorReason,
                                errorReason.getDescription()));
            } else {
                final DataType responseDataType = content.getDataType();
                if (responseDataType.canReadAs(responseType)) {
                    T typedResponse;
                    try {
                        typedResponse =
                                (T) responseDataType.readAs(
                                        responseType,
                                        content.getResponse());
                    } catch (InvalidDataException e) {
                        // Unreadable data counts as that session's reply, because counter was
                        // already incremented.
                        callback.onResponseError(sessionId, e);
                        return isDone();
                    }
                    // Supplied callback should not throw.
                    try {
                        // An exception thrown by the user callback is logged so that it cannot end
                        // the conversation early.
                        callback.onResponse(sessionId, typedResponse);
                    } catch (Exception ex) {
                        // Log the error instead.
                        LOG.error(
                                "MESSAGING_FILTER_EXCEPTION", //$NON-NLS-1$
                                callback,
                                ex);
                    }
                } else {
                    // Reached when the reply's data type cannot be read as the requested class;
                    // the session gets an IncompatibleDatatypeException.
                    callback.onResponseError(
                            sessionId,
                            new IncompatibleDatatypeException(
                                    "The server sent a " //$NON-NLS-1$
                                            + responseDataType
                                            + " which cannot be read as a " //$NON-NLS-1$
                                            + responseType));
                }
            }
            return isDone();
        }

        @Override
        public boolean onResponse(ConversationId cid, Object response) {
            // the request failed
            if (response == null) {
                // Null comes only from a failed send, and ends the conversation.
                return true;
            }
            if (response instanceof FilterResponse) {
                // The increment comes before handling, so error replies also move the count
                // towards expected.
                ++counter;
                return onFilterResponse((FilterResponse) response);
            } else {
                // Anything that is not a FilterResponse is taken to be the send result.
                return onCountOrParserErrorsResponse(
                        (CountOrParserErrors) response);
            }
        }
    }

    /**
     * A receiver for {@link FilterResponse}, passing each to its
     * conversation.
     *
     */
    private static final class FilterResponseResultReceiver
        extends
        AbstractCommandService<FilterResponse, Void, InternalSession> {

        @Override
        protected void safeOnRequest(
                InternalSession session,
                FilterResponse request,
                CommandService.ServiceCallback<Void> callback)
                    throws NoSuchConversationException {
            // The reply goes to the conversation named by its context, and the server is then
            // acknowledged with an empty response.
            session.getConversations().respond(request.getContext(), request);
            callback.respond(null);
        }
    }
}
