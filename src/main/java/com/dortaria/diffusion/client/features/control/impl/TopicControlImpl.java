/*
 * Adds and removes topics, registers missing-topic handlers and creates topic specifications for a
 * session. Adding and removal each go through one service reference looked up at construction.
 * Both come in CompletableFuture form and in callback form; the plain-callback overloads delegate
 * to the context overloads by passing the callback as context to a stateless shared adapter. Add
 * failures are mapped from exception type to a TopicAddFailReason, and unmatched failures are
 * reported as discards. Missing-topic handler registration is delegated to the injected
 * registration manager.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.ClusterRepartitionException;
import com.dortaria.diffusion.client.features.control.topics.TopicAddFailReason;
import com.dortaria.diffusion.client.features.control.topics.TopicControl;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.services.MissingTopicHandlerRegistration;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.PermissionsException;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.topics.RemoveTopicsRequest;
import com.dortaria.diffusion.command.commands.control.topics.TopicAddRequest;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.topics.details.TopicSpecificationImpl;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link TopicControl}.
 *
 */
@Immutable
public final class TopicControlImpl extends AbstractFeature implements TopicControl {

    /**
     * Stateless and shared by all instances: the context is the caller's AddCallback, and each
     * event is forwarded to it.
     */
    private static final AddContextCallback<AddCallback> ADD_TOPIC_CONTEXT_CALLBACK_ADAPTER
        = new AddTopicContextCallbackAdapter();

    /**
     * Likewise shared and stateless; it forwards removal events to the RemovalCallback passed as
     * context.
     */
    private static final RemovalContextCallback<RemovalCallback> TOPIC_REMOVAL_CONTEXT_CALLBACK_ADAPTER
        = new TopicRemovalContextCallbackAdapter();

    /**
     * Used only by removeTopics(String) to turn selector text into a TopicSelector.
     */
    private final TopicSelectorParser theTopicSelectorParser;
    private final MissingTopicHandlerRegistration missingTopicHandlerRegistration;
    private final ServiceReference<RemoveTopicsRequest, Integer> theTopicRemovalService;
    private final ServiceReference<TopicAddRequest, AddTopicResult> topicAddService;

    /**
     * Constructor.
     *
     * @param session the {@link Session} to create the feature against
     * @param internalSession the {@link InternalSession} for the session
     * @param theTopicSelectorParser to parse topic selectors
     * @param missingTopicHandlerRegistration manager for missing topic handlers
     */
    public TopicControlImpl(
        Session session,
        InternalSession internalSession,
        TopicSelectorParser theTopicSelectorParser,
        MissingTopicHandlerRegistration missingTopicHandlerRegistration) {
        super(session, internalSession);

        this.theTopicSelectorParser = theTopicSelectorParser;
        this.missingTopicHandlerRegistration = missingTopicHandlerRegistration;
        // Both service references are taken from the session's locator once and reused by every
        // add and remove call.
        final ServiceLocator services = internalSession.getServiceLocator();
        this.theTopicRemovalService = services.obtainService(CommonServices.TOPIC_REMOVAL);
        this.topicAddService = services.obtainService(CommonServices.TOPIC_ADD);
    }

    @Override
    public TopicSpecification newSpecification(TopicType topicType) {
        // Each call creates a new specification for the type; nothing is cached or shared between
        // calls.
        return new TopicSpecificationImpl(Objects.requireNonNull(topicType, "topicType is null"));
    }

    @Override
    public void addMissingTopicHandler(String topicSelector, final MissingTopicHandler handler) {
        // This overload returns nothing, so the caller gets no registration handle; the
        // future-returning overload below is the one that exposes it.
        missingTopicHandlerRegistration.register(Objects.requireNonNull(topicSelector, "topicPath is null"), Objects.requireNonNull(handler, "handler is null"));
    }

    @Override
    public CompletableFuture<Registration> addMissingTopicHandler(String topicSelector, MissingTopicNotificationStream handler) {
        // Completes with the registration produced by the registration manager, retyped through
        // thenApply to the Registration future the interface declares.
        return missingTopicHandlerRegistration.register(Objects.requireNonNull(topicSelector, "topicPath is null"), Objects.requireNonNull(handler, "handler is null")).thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<AddTopicResult> addTopic(
        final String rawTopicPath,
        TopicType topicType) {

        final String topicPath = Objects.requireNonNull(rawTopicPath, "topicPath is null");
        final TopicType type = Objects.requireNonNull(topicType, "topicType is null");

        // The specification is built from the type alone, so the topic gets whatever properties a
        // fresh TopicSpecificationImpl carries.
        return topicAddService.sendCommand(new TopicAddRequest(
            topicPath, new TopicSpecificationImpl(type))).thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<AddTopicResult> addTopic(
        final String rawTopicPath,
        final TopicSpecification specification) {

        final String topicPath = Objects.requireNonNull(rawTopicPath, "topicPath is null");

        return topicAddService.sendCommand(new TopicAddRequest(
            topicPath, Objects.requireNonNull(specification, "specification is null"))).thenApply(Functions.identity());
    }

    @Override
    public void addTopic(
        final String rawTopicPath,
        final TopicSpecification specification,
        final AddCallback callback) {

        // The callback is null-checked here; path and specification are checked in the context
        // overload this delegates to.
        addTopic(
            rawTopicPath,
            specification,
            Objects.requireNonNull(callback, "callback is null"),
            ADD_TOPIC_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void addTopic(
        final String rawTopicPath,
        final TopicSpecification specification,
        final C context,
        final AddContextCallback<C> callback) {

        // The callback is checked first, so a null callback is reported before any argument
        // problem; context may be null and is passed back as given.
        Objects.requireNonNull(callback, "callback is null");

        final String topicPath = Objects.requireNonNull(rawTopicPath, "topicPath is null");
        final TopicAddRequest request =
            new TopicAddRequest(
                topicPath,
                Objects.requireNonNull(specification, "specification is null"));

        topicAddService.sendCommand(request, new ReferenceCallback<AddTopicResult>() {

            @Override
            public void onFailure(Throwable failure) {
                // Recognised failure types become a TopicAddFailReason; anything
                // exceptionToFailReason does not recognise yields null.
                final TopicAddFailReason reason = exceptionToFailReason(failure);
                if (reason != null) {
                    // Failure due to a known reason
                    callback.onTopicAddFailed(context, topicPath, reason);
                } else {
                    // Failure for an unexpected reason
                    callback.onDiscard(context);
                }
            }

            @Override
            public void onResponse(AddTopicResult value) {
                // Any reply other than CREATED, including null, is reported through
                // onTopicAddFailed with reason EXISTS rather than as an error.
                if (value == AddTopicResult.CREATED) {
                    callback.onTopicAdded(context, topicPath);
                } else {
                    callback.onTopicAddFailed(context, topicPath, TopicAddFailReason.EXISTS);
                }
            }
        });
    }

    @Override
    public void remove(String topicSelector, RemovalCallback callback) {
        remove(
            topicSelector,
            Objects.requireNonNull(callback, "callback is null"),
            TOPIC_REMOVAL_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void remove(
        final String topicSelector,
        final C context,
        final RemovalContextCallback<C> callback) {

        Objects.requireNonNull(callback, "callback is null");

        // The selector is sent as raw text; unlike removeTopics(String), this path does not parse
        // it first.
        theTopicRemovalService.sendCommand(
            new RemoveTopicsRequest(Objects.requireNonNull(topicSelector, "topicSelector is null")),
            new ReferenceCallback<Integer>() {

            @Override
            public void onFailure(Throwable failure) {
                callback.onError(context, ErrorReasonException.localExceptionToErrorReason(failure));
            }

            @Override
            public void onResponse(Integer value) {
                // The count of removed topics in the reply is ignored, so callers only learn that
                // removal finished.
                callback.onTopicsRemoved(context);
            }
        });
    }

    /**
     * TopicRemovalResult is the target of a lambda, so it has a single method; each Integer count
     * becomes a result whose method returns that count, for example a reply of 3 gives a result
     * reporting 3.
     */
    @Override
    public CompletableFuture<TopicRemovalResult> removeTopics(
        TopicSelector rawTopicSelector) {

        // Send command

        return theTopicRemovalService.sendCommand(
            new RemoveTopicsRequest(Objects.requireNonNull(rawTopicSelector, "topicSelector is null").getExpression())).thenApply(
                (Integer i) -> i::intValue);
    }

    /**
     * Parses the text with the injected parser and delegates, so the command carries the parsed
     * selector's expression rather than the original string.
     */
    @Override
    public CompletableFuture<TopicRemovalResult> removeTopics(
        String topicSelector) {

        // Parse topic selector

        TopicSelector selector =
            theTopicSelectorParser.parse(Objects.requireNonNull(topicSelector, "topicSelector is null"));

        return removeTopics(selector);
    }

    /**
     * The failure is first unwrapped by ErrorReasonException.toApiException. The checks then run
     * in order and the first match wins; AddTopicException is tested after the specific types, so
     * if any of them extends it, the specific reason is chosen. Null is returned for any other
     * type, which the add callback turns into onDiscard.
     */
    private static TopicAddFailReason exceptionToFailReason(Throwable failure) {
        final Throwable inner = ErrorReasonException.toApiException(failure);

        if (inner instanceof ExistingTopicException) {
            return TopicAddFailReason.EXISTS_MISMATCH;
        }
        if (inner instanceof InvalidTopicPathException) {
            return TopicAddFailReason.INVALID_NAME;
        }
        if (inner instanceof PermissionsException) {
            return TopicAddFailReason.PERMISSIONS_FAILURE;
        }
        if (inner instanceof InvalidTopicSpecificationException) {
            return TopicAddFailReason.INVALID_DETAILS;
        }
        if (inner instanceof ClusterRepartitionException) {
            return TopicAddFailReason.CLUSTER_REPARTITION;
        }
        if (inner instanceof IncompatibleExistingTopicException) {
            return TopicAddFailReason.EXISTS_INCOMPATIBLE;
        }
        if (inner instanceof IncompatibleParentTopicException) {
            return TopicAddFailReason.INCOMPATIBLE_PARENT;
        }
        if (inner instanceof TopicLicenseLimitException) {
            return TopicAddFailReason.EXCEEDED_LICENSE_LIMIT;
        }
        if (inner instanceof AddTopicException) {
            return TopicAddFailReason.UNEXPECTED_ERROR;
        }

        return null;
    }

    /**
     * {@link AddContextCallback} adapter for {@link AddCallback}.
     */
    private static class AddTopicContextCallbackAdapter
            implements AddContextCallback<AddCallback> {

        @Override
        public void onDiscard(AddCallback context) {
            context.onDiscard();
        }

        @Override
        public void onTopicAddFailed(AddCallback context, String topicPath, TopicAddFailReason reason) {
            context.onTopicAddFailed(topicPath, reason);
        }

        @Override
        public void onTopicAdded(AddCallback context, String topicPath) {
            context.onTopicAdded(topicPath);
        }
    }

    /**
     * {@link RemovalContextCallback} adapter for {@link RemovalCallback}.
     */
    private static class TopicRemovalContextCallbackAdapter
            implements RemovalContextCallback<RemovalCallback> {

        @Override
        public void onError(RemovalCallback context, ErrorReason errorReason) {
            context.onError(errorReason);
        }

        @Override
        public void onTopicsRemoved(RemovalCallback context) {
            context.onTopicsRemoved();
        }
    }
}
