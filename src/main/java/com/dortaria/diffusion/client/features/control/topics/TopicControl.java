package com.dortaria.diffusion.client.features.control.topics;

import com.dortaria.diffusion.client.callbacks.Callback;
import com.dortaria.diffusion.client.callbacks.ContextCallback;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;

import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

/**
 * Add and remove topics, and handle the subscriptions to topics that do not exist.
 */
public interface TopicControl extends Feature {

    /**
     * @param topicType the topic type
     * @return a specification of the type with no properties
     */
    TopicSpecification newSpecification(TopicType topicType);

    CompletableFuture<AddTopicResult> addTopic(String topicPath, TopicType topicType);

    CompletableFuture<AddTopicResult> addTopic(String topicPath, TopicSpecification specification);

    void addTopic(String topicPath, TopicSpecification specification, AddCallback callback);

    <C> void addTopic(String topicPath, TopicSpecification specification, C context, AddContextCallback<C> callback);

    /**
     * @param topicSelector the topics to remove
     * @return a future completed with the number of topics removed
     */
    CompletableFuture<TopicRemovalResult> removeTopics(TopicSelector topicSelector);

    CompletableFuture<TopicRemovalResult> removeTopics(String topicSelector);

    void remove(String topicSelector, RemovalCallback callback);

    <C> void remove(String topicSelector, C context, RemovalContextCallback<C> callback);

    void addMissingTopicHandler(String topicSelector, MissingTopicHandler handler);

    CompletableFuture<Registration> addMissingTopicHandler(String topicSelector, MissingTopicNotificationStream stream);

    /**
     * Whether an added topic was created.
     */
    enum AddTopicResult {
        /** The topic was created. */
        CREATED,
        /** A topic with the same specification already existed. */
        EXISTS
    }

    /**
     * The result of removing topics.
     */
    interface TopicRemovalResult {
        /**
         * @return the number of topics removed
         */
        int getRemovedCount();
    }

    /**
     * The outcome of adding a topic.
     */
    interface AddCallback {

        void onTopicAdded(String topicPath);

        void onTopicAddFailed(String topicPath, TopicAddFailReason reason);

        void onDiscard();
    }

    /**
     * The outcome of adding a topic, with a context.
     *
     * @param <C> the context type
     */
    interface AddContextCallback<C> {

        void onTopicAdded(C context, String topicPath);

        void onTopicAddFailed(C context, String topicPath, TopicAddFailReason reason);

        void onDiscard(C context);
    }

    /**
     * The outcome of removing topics.
     */
    interface RemovalCallback extends Callback {

        void onTopicsRemoved();
    }

    /**
     * The outcome of removing topics, with a context.
     *
     * @param <C> the context type
     */
    interface RemovalContextCallback<C> extends ContextCallback<C> {

        void onTopicsRemoved(C context);
    }

    /**
     * A session subscribed to topics that do not exist.
     */
    interface MissingTopicNotification {

        TopicSelector getTopicSelector();

        /**
         * @return the path of the topics selected, the selector's path prefix
         */
        String getTopicPath();

        SessionId getSessionId();

        Map<String, String> getSessionProperties();

        /**
         * @return the servers the notification passed through
         */
        List<String> getServerNames();

        /**
         * Let the subscription go ahead.
         */
        void proceed();

        /**
         * Fail the subscription.
         */
        void cancel();
    }

    /**
     * Receives missing topic notifications.
     */
    interface MissingTopicNotificationStream extends Stream {

        void onMissingTopic(MissingTopicNotification notification);
    }

    /**
     * The earlier form of {@link MissingTopicNotificationStream}.
     */
    interface MissingTopicHandler {

        void onActive(String topicPath, Registration registration);

        void onMissingTopic(MissingTopicNotification notification);

        void onClose(String topicPath);
    }

    /**
     * A topic could not be added.
     */
    class AddTopicException extends SessionException {

        private static final long serialVersionUID = 8170218862393302335L;

        public AddTopicException(String message) {
            super(message);
        }
    }

    /**
     * A topic with another specification exists.
     */
    final class ExistingTopicException extends AddTopicException {

        private static final long serialVersionUID = -7546375628426718125L;

        public ExistingTopicException(String message) {
            super(message);
        }
    }

    /**
     * A topic exists that the new one cannot replace.
     */
    final class IncompatibleExistingTopicException extends AddTopicException {

        private static final long serialVersionUID = 2209548718930297101L;

        public IncompatibleExistingTopicException(String message) {
            super(message);
        }
    }

    /**
     * The parent topic does not allow the new topic.
     */
    final class IncompatibleParentTopicException extends AddTopicException {

        private static final long serialVersionUID = -1867358113932707325L;

        public IncompatibleParentTopicException(String message) {
            super(message);
        }
    }

    /**
     * The topic path is not valid.
     */
    final class InvalidTopicPathException extends AddTopicException {

        private static final long serialVersionUID = 4305279618476395215L;

        public InvalidTopicPathException(String message) {
            super(message);
        }
    }

    /**
     * The topic specification is not valid.
     */
    final class InvalidTopicSpecificationException extends AddTopicException {

        private static final long serialVersionUID = -3937366712347165066L;

        public InvalidTopicSpecificationException(String message) {
            super(message);
        }
    }

    /**
     * The licence does not allow more topics.
     */
    final class TopicLicenseLimitException extends AddTopicException {

        private static final long serialVersionUID = 6120467224508221402L;

        public TopicLicenseLimitException(String message) {
            super(message);
        }
    }
}
