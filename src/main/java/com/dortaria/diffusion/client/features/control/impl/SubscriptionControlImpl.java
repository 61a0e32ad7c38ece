/*
 * Lets a client subscribe or unsubscribe one session, or every session matching a filter, to the
 * topics named by a selector, and register routing subscription handlers. Most operations take
 * either a topic string or a TopicSelector; each string form checks the string for null, parses it
 * with the shared parser, and delegates to the matching selector form. The selector forms build a
 * request from the selector's expression and send it on one of four service references obtained
 * once in the constructor. Future-returning forms map the reply into the declared result,
 * context-callback forms wrap the caller's callback in a ReferenceCallback, and plain-callback
 * forms reuse the context forms by passing the callback itself as the context together with a
 * static adapter.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.topics.SubscriptionControl;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.services.RoutingSubscriptionHandlerRegistration;
import com.dortaria.diffusion.client.internal.services.RoutingSubscriptionHandlerRegistrationImpl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.session.SessionErrorImpl;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.SessionFilterAndTopicSelector;
import com.dortaria.diffusion.command.commands.control.subscription.SubscriptionRequest;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;

import java.util.Collection;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

/**
 * An implementation of {@link SubscriptionControl}.
 */
public final class SubscriptionControlImpl extends AbstractFeature
    implements SubscriptionControl {

    /**
     * One stateless adapter shared by every call. The plain SubscriptionByFilterCallback overloads
     * pass the callback as the context and this adapter as the context callback, so no adapter
     * object is built per request.
     */
    private final static SubscriptionByFilterContextCallback<SubscriptionByFilterCallback>
        FILTER_SUBSCRIPTION_CALLBACK_ADAPTER =
            new FilterContextCallbackAdapter();

    /**
     * Used only by the string overloads. The expression of the resulting selector, not the
     * original string, is what goes into each request.
     */
    private final TopicSelectorParser topicSelectorParser;

    /**
     * Both addRoutingSubscriptionHandler overloads delegate to this registrar; this class keeps no
     * handler state of its own.
     */
    private final RoutingSubscriptionHandlerRegistration
        handlerRegistration;

    /**
     * Single-session subscribe service: it takes a session id and selector expression and replies
     * with no value.
     */
    private final ServiceReference<SubscriptionRequest, Void> subscriber;

    private final ServiceReference<SubscriptionRequest, Void> unsubscriber;

    /**
     * Filter services take a session filter and selector expression. Their reply carries either a
     * count or parser errors, which the callers below distinguish with hasErrors.
     */
    private final ServiceReference<SessionFilterAndTopicSelector, CountOrParserErrors> filterSubscriber;

    private final ServiceReference<SessionFilterAndTopicSelector, CountOrParserErrors> filterUnsubscriber;

    /**
     * Construction.
     *
     * @param parentSession - the parent session of this feature
     * @param session session
     * @param topicSelectorParser a parser that transforms strings into
     *            {@link TopicSelector}s
     * @param handlerRegistration the routing handler registrar
     */
    public SubscriptionControlImpl(
        Session parentSession,
        InternalSession session,
        TopicSelectorParser topicSelectorParser,
        RoutingSubscriptionHandlerRegistration handlerRegistration) {
        super(parentSession, session);
        this.topicSelectorParser = topicSelectorParser;
        this.handlerRegistration = handlerRegistration;

        // All four services are looked up once here and reused for every request made through this
        // instance.
        this.subscriber =
            session.getServiceLocator().obtainService(CommonServices.SUBSCRIBE_CONTROL);
        this.unsubscriber =
            session.getServiceLocator().obtainService(CommonServices.UNSUBSCRIBE_CONTROL);
        this.filterSubscriber =
            session.getServiceLocator().obtainService(CommonServices.FILTER_SUBSCRIBE);
        this.filterUnsubscriber =
            session.getServiceLocator().obtainService(CommonServices.FILTER_UNSUBSCRIBE);
    }

    /**
     * Shared by the context-callback subscribe and unsubscribe, which differ only in the service
     * reference they pass. It builds the request, then sends it with the given callback, so any
     * argument check failing here throws before anything is sent.
     */
    private static void dispatchRequest(
        SessionId sessionId,
        TopicSelector topics,
        ServiceReference<SubscriptionRequest, Void> serviceReference,
        ReferenceCallback<Void> callback) {

        // The cast runs before the null check. A null id passes the cast and is then rejected with
        // "sessionId is null", while a SessionId that is not an InternalSessionId throws
        // ClassCastException.
        SubscriptionRequest subscriptionRequest =
            new SubscriptionRequest(
                Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
                Objects.requireNonNull(topics, "selector is null").getExpression());
        serviceReference.sendCommand(subscriptionRequest, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<Registration> addRoutingSubscriptionHandler(String topicPath,
            RoutingSubscriptionRequest.RoutingHandler handler) {

        // The registrar's future goes through thenApply with Functions.identity() so that the
        // method can return a future of the declared Registration type. Both arguments are
        // null-checked before the registrar is called.
        return handlerRegistration
            .registerRoutingSubscriptionHandler(
                Objects.requireNonNull(topicPath, "topicPath is null"),
                Objects.requireNonNull(handler, "handler is null"))
            .thenApply(Functions.identity());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<?> subscribe(SessionId sessionId, String topics) {
        // The string is null-checked and parsed before delegating, so a parse failure is thrown
        // here, before any request is built or sent.
        return subscribe(
            sessionId,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<SubscriptionByFilterResult> subscribeByFilter(String filter,
            String topics) {
        return subscribeByFilter(
            filter,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<?> unsubscribe(SessionId sessionId, String topics) {
        return unsubscribe(
            sessionId,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<SubscriptionByFilterResult> unsubscribeByFilter(String filter,
            String topics) {
        return unsubscribeByFilter(
            filter,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<?> subscribe(SessionId sessionId, TopicSelector topics) {

        // topics is checked first so a null selector gets its own message before the session id is
        // cast and checked.
        Objects.requireNonNull(topics, "topics is null");
        SubscriptionRequest subscriptionRequest =
            new SubscriptionRequest(
                Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
                topics.getExpression());

        // The returned future follows the subscribe service's reply. thenApply gives the caller a
        // new dependent future in the declared wildcard type rather than the service's own future.
        CompletableFuture<Void> future = subscriber.sendCommand(subscriptionRequest);
        return future.thenApply(Functions.identity());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<SubscriptionByFilterResult> subscribeByFilter(String filter, TopicSelector topics) {
        SessionFilterAndTopicSelector filterAndSelector =
            new SessionFilterAndTopicSelector(Objects.requireNonNull(filter, "filter is null"), Objects.requireNonNull(topics, "topics is null")
                .getExpression());

        // Unlike the callback form further down, this path never inspects hasErrors. It reads the
        // count with getCountChecked instead.
        final CompletableFuture<CountOrParserErrors> future = filterSubscriber.sendCommand(filterAndSelector);
        // Anything thrown by getCountChecked inside thenApply completes the returned future
        // exceptionally instead of reaching the caller directly. The count is captured into a
        // lambda result, so a reply count of 3 yields a SubscriptionByFilterResult that reports 3.
        return future.thenApply(
            countOrParserErrors -> {
                final int count = countOrParserErrors.getCountChecked();
                return (SubscriptionByFilterResult) () -> count;
            });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<?> unsubscribe(SessionId sessionId, TopicSelector topics) {

        Objects.requireNonNull(topics, "topics is null");
        SubscriptionRequest subscriptionRequest =
            new SubscriptionRequest(
                Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
                topics.getExpression());

        CompletableFuture<Void> future = unsubscriber.sendCommand(subscriptionRequest);
        return future.thenApply(Functions.identity());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompletableFuture<SubscriptionByFilterResult> unsubscribeByFilter(String filter, TopicSelector topics) {
        SessionFilterAndTopicSelector filterAndSelector =
            new SessionFilterAndTopicSelector(Objects.requireNonNull(filter, "filter is null"), Objects.requireNonNull(topics, "topics is null")
                .getExpression());

        // Mirrors subscribeByFilter, but sends on the filter unsubscribe service.
        final CompletableFuture<CountOrParserErrors> future = filterUnsubscriber.sendCommand(filterAndSelector);
        return future.thenApply(
            errors -> {
                final int count = errors.getCountChecked();
                return (SubscriptionByFilterResult) () -> count;
            });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addRoutingSubscriptionHandler(
        String topicPath, RoutingSubscriptionRequest.Handler handler) {
        // Unlike the RoutingHandler overload, the registrar's return value is dropped here, so
        // this form gives the caller no Registration.
        handlerRegistration.registerRoutingSubscriptionHandler(
            Objects.requireNonNull(topicPath, "topicPath is null"),
            Objects.requireNonNull(handler, "handler is null"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribeByFilter(
        String filter,
        String topics,
        SubscriptionByFilterCallback callback) {

        // The callback is checked here, then passed both as the context and, through the shared
        // adapter, as the target of every outcome.
        subscribeByFilter(
            filter,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            Objects.requireNonNull(callback, "callback is null"),
            FILTER_SUBSCRIPTION_CALLBACK_ADAPTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsubscribeByFilter(
        String filter,
        String topics,
        SubscriptionByFilterCallback callback) {

        unsubscribeByFilter(
            filter,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            Objects.requireNonNull(callback, "callback is null"),
            FILTER_SUBSCRIPTION_CALLBACK_ADAPTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribe(
        SessionId sessionId,
        String topics,
        SubscriptionCallback callback) {
        // The callback is not checked here. The selector overload this delegates to rejects a null
        // callback before any request is sent.
        subscribe(
            sessionId,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsubscribe(
        SessionId sessionId,
        String topics,
        SubscriptionCallback callback) {
        unsubscribe(
            sessionId,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribeByFilter(String filter, TopicSelector topics, SubscriptionByFilterCallback callback) {
        subscribeByFilter(
            filter,
            topics,
            Objects.requireNonNull(callback, "callback is null"),
            FILTER_SUBSCRIPTION_CALLBACK_ADAPTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsubscribeByFilter(
        String filter,
        TopicSelector topics,
        SubscriptionByFilterCallback callback) {

        unsubscribeByFilter(
            filter,
            topics,
            Objects.requireNonNull(callback, "callback is null"),
            FILTER_SUBSCRIPTION_CALLBACK_ADAPTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribe(
        SessionId sessionId,
        TopicSelector topics,
        SubscriptionCallback callback) {
        // The caller's callback becomes the context, and the context callback is the static
        // adapter held by RoutingSubscriptionHandlerRegistrationImpl.
        subscribe(
            sessionId,
            topics,
            Objects.requireNonNull(callback, "callback is null"),
            RoutingSubscriptionHandlerRegistrationImpl.SUBSCRIPTION_CONTEXT_CALLBACK_ADAPTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsubscribe(
        SessionId sessionId,
        TopicSelector topics,
        SubscriptionCallback callback) {
        unsubscribe(
            sessionId,
            topics,
            Objects.requireNonNull(callback, "callback is null"),
            RoutingSubscriptionHandlerRegistrationImpl.SUBSCRIPTION_CONTEXT_CALLBACK_ADAPTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void subscribeByFilter(
        String filter,
        String topics,
        final C context,
        final SubscriptionByFilterContextCallback<C> callback) {

        // Passes the context and callback through unchanged. The selector overload checks the
        // callback and the other arguments.
        subscribeByFilter(
            filter,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            context,
            callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void unsubscribeByFilter(
        String filter,
        String topics,
        final C context,
        final SubscriptionByFilterContextCallback<C> callback) {

        unsubscribeByFilter(
            filter,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            context,
            callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void subscribe(
        SessionId sessionId,
        String topics,
        C context,
        SubscriptionContextCallback<C> callback) {
        subscribe(
            sessionId,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            context,
            callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void unsubscribe(
        SessionId sessionId,
        String topics,
        C context,
        SubscriptionContextCallback<C> callback) {

        unsubscribe(
            sessionId,
            topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")),
            context,
            callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void subscribeByFilter(
        String filter,
        TopicSelector topics,
        final C context,
        final SubscriptionByFilterContextCallback<C> callback) {

        // The callback is checked before the request is built, so a null callback fails at once
        // rather than when the reply arrives.
        Objects.requireNonNull(callback, "callback is null");
        SessionFilterAndTopicSelector filterAndSelector =
            new SessionFilterAndTopicSelector(Objects.requireNonNull(filter, "filter is null"), Objects.requireNonNull(topics, "topics is null")
                .getExpression());

        filterSubscriber.sendCommand(
            filterAndSelector,
            new ReferenceCallback<CountOrParserErrors>() {

                @Override
                public void onFailure(Throwable failure) {
                    // A local failure, such as the command not completing, is turned into an
                    // ErrorReason and reported with the caller's context through onError.
                    callback.onError(context, ErrorReasonException.localExceptionToErrorReason(failure));
                }

                @Override
                public void onResponse(CountOrParserErrors countOrParserErrors) {
                    // Each reply reaches exactly one callback method. If it holds parser errors,
                    // the error reports go to onRejected; otherwise its count goes to onComplete,
                    // so a reply with count 4 and no errors calls onComplete(context, 4).
                    if (countOrParserErrors.hasErrors()) {
                        callback.onRejected(
                            context,
                            countOrParserErrors.getErrors());
                    }
                    else {
                        callback.onComplete(context, countOrParserErrors.getCount());
                    }
                }
            });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void unsubscribeByFilter(
        String filter,
        TopicSelector topics,
        final C context,
        final SubscriptionByFilterContextCallback<C> callback) {

        // Mirrors the context form of subscribeByFilter, but sends on the filter unsubscribe
        // service.
        Objects.requireNonNull(callback, "callback is null");
        SessionFilterAndTopicSelector filterAndSelector =
            new SessionFilterAndTopicSelector(Objects.requireNonNull(filter, "filter is null"), Objects.requireNonNull(topics, "topics is null")
                .getExpression());

        filterUnsubscriber.sendCommand(
            filterAndSelector,
            new ReferenceCallback<CountOrParserErrors>() {

                @Override
                public void onFailure(Throwable failure) {
                    callback.onError(context, ErrorReasonException.localExceptionToErrorReason(failure));
                }

                @Override
                public void onResponse(CountOrParserErrors countOrParserErrors) {
                    if (countOrParserErrors.hasErrors()) {
                        callback.onRejected(
                            context,
                            countOrParserErrors.getErrors());
                    }
                    else {
                        callback.onComplete(context, countOrParserErrors.getCount());
                    }
                }
            });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void subscribe(
        SessionId sessionId,
        TopicSelector topics,
        final C context,
        final SubscriptionContextCallback<C> callback) {

        // The callback is checked here. dispatchRequest then checks the session id and selector,
        // so every check runs before the request is sent.
        Objects.requireNonNull(callback, "callback is null");
        dispatchRequest(
            sessionId,
            topics,
            subscriber,
            new ReferenceCallback<Void>() {

                @Override
                public void onFailure(Throwable failure) {
                    // A failure is first reported to the session's error handler, as a
                    // SessionErrorImpl whose message is failure.toString(). The callback is then
                    // told only onDiscard, without any error reason.
                    internalSession().getErrorHandler().notifyError(new SessionErrorImpl(failure.toString(), failure));
                    callback.onDiscard(context);
                }

                @Override
                public void onResponse(Void response) {
                    // The service replies with no value, so reaching this point is itself the
                    // success signal, and only the context is passed on.
                    callback.onComplete(context);
                }
            });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <C> void unsubscribe(
        SessionId sessionId,
        TopicSelector topics,
        final C context,
        final SubscriptionContextCallback<C> callback) {

        Objects.requireNonNull(callback, "callback is null");
        // Same flow as subscribe, but sent on the unsubscribe service.
        dispatchRequest(
            sessionId,
            topics,
            unsubscriber,
            new ReferenceCallback<Void>() {

                @Override
                public void onFailure(Throwable failure) {
                    // Same order as in subscribe: the error handler is notified first, then the
                    // callback is discarded.
                    internalSession().getErrorHandler().notifyError(new SessionErrorImpl(failure.toString(), failure));
                    callback.onDiscard(context);
                }

                @Override
                public void onResponse(Void response) {
                    callback.onComplete(context);
                }
            });
    }

    /**
     * A {@link SubscriptionByFilterContextCallback} that just delegates to a
     * {@link SubscriptionByFilterCallback}.
     */
    private static class FilterContextCallbackAdapter
                            implements
                            SubscriptionByFilterContextCallback<SubscriptionByFilterCallback> {

        /**
         * Here the context argument is the plain callback supplied by the overloads above. Each
         * method forwards the remaining arguments to it unchanged, such as the count or the error
         * reports.
         */
        @Override
        public void onComplete(SubscriptionByFilterCallback callback, int count) {
            callback.onComplete(count);
        }

        @Override
        public void onError(SubscriptionByFilterCallback callback, ErrorReason errorReason) {
            callback.onError(errorReason);
        }

        @Override
        public void onRejected(SubscriptionByFilterCallback callback, Collection<ErrorReport> errors) {
            callback.onRejected(errors);
        }
    }
}
