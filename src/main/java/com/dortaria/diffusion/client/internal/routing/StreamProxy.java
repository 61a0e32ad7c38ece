package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.threads.InboundThreadOnly;

/**
 * Wraps a {@link Topics.SubscriberStream}, forwarding invocations to it.
 */
@InboundThreadOnly
public interface StreamProxy {

    /**
     * @return the {@code Topics.*} {@link Callback} to which this proxy will
     * forward invocations.
     */
    Topics.SubscriberStream getStream();

    /**
     * @return {@code true} if this stream proxy is closed (meaning
     * {@link #onError(ErrorReason)} has been called.
     */
    boolean isClosed();

    /**
     * Notifies the {@link #getStream() client stream} of an error.
     * <p>
     * When the client stream is a {@link Callback} it is expected that no
     * further callbacks triggered by topics will occur after this call.
     * <p>
     * This proxy must mark itself as {@link #isClosed() closed}. An error may
     * be regarded as cancellation by the stream.
     *
     * @param reason the reason for the error.
     *
     * @throws IllegalStateException if this proxy is {@link #isClosed()
     * closed}.
     *
     * @see {@link StreamProxy#isClosed()}.
     */
    void onError(ErrorReason reason);

    /**
     * Notifies the {@link #getStream() client stream} of a topic
     * subscription.
     * <p>
     * If the client stream is a {@link Callback} and any exceptions are
     * thrown in the callback, then implementations must not allow
     * those exceptions to propagate.
     *
     * @param topicPath the path of the topic.
     * @param specification the topic specification.
     *
     * @throws IllegalStateException if this proxy is {@link #isClosed()
     * closed}.
     */
    void onSubscription(
        String topicPath,
        TopicSpecification specification);

    /**
     * Notifies the {@link #getStream() client stream} of a topic
     * unsubscription.
     * <p>
     * If the client stream is a {@link Callback} and any exceptions are
     * thrown in the callback, then implementations must not allow those
     * exceptions to propagate.
     *
     * @param topicPath the path of the topic.
     * @param specification the specification of the topic.
     * @param reason the reason for the unsubscription.
     *
     * @throws IllegalStateException if this proxy is {@link #isClosed()
     * closed}.
     */
    void onUnsubscription(
        String topicPath,
        TopicSpecification specification,
        Topics.UnsubscribeReason reason);
}
