package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.threads.InboundThreadOnly;

import java8.util.function.Consumer;
import java8.util.function.Predicate;

/**
 * Base implementation of {@link TopicCacheEntry}.
 */
@InboundThreadOnly
/*package*/ abstract class TopicCacheEntryImpl implements TopicCacheEntry {

    private final String path;
    private final TopicSpecification specification;
    /**
     * This set is replaced on every change, never mutated in place. While it is empty, the
     * caller's fallback streams receive notifications instead.
     */
    private ImmutableSet<StreamProxy> streams;

    /**
     * Constructor.
     *
     * @param path the path of the topic.
     * @param specification the specification of the topic.
     * @param streams the streams initially attached to the topic.
     */
    /*package*/ TopicCacheEntryImpl(
        String path,
        TopicSpecification specification,
        ImmutableSet<StreamProxy> streams) {

        this.path = path;
        this.specification = specification;
        this.streams = streams;
    }

    /**
     * @return the current value of the topic, or {@code null} if there is
     * none.
     */
    protected abstract IBytes currentValue();

    @Override
    public final String getTopicPath() {
        return path;
    }

    /**
     * Checks whether the stream is closed, and if so notifies the invocation
     * target.
     *
     * @param stream The stream to check.
     *
     * @param onClosed Consumer to hit if the stream closed.
     *
     * @return {@code true} if the stream was closed.
     */
    private static boolean checkClosed(StreamProxy stream, Consumer<StreamProxy> onClosed) {
        if (stream.isClosed()) {
            onClosed.accept(stream);
            return true;
        }
        return false;
    }

    private boolean isCompatibleStream(StreamProxy stream) {
        // Only value stream proxies are checked by the subclass. All other proxies are always
        // compatible.
        return !(stream instanceof ValueStreamProxy) || isCompatibleStream((ValueStreamProxy<?>) stream, specification);
    }

    @Override
    public final void addStream(
        StreamProxy stream,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer) {

        if (isCompatibleStream(stream)) {
            // This must run before the stream is added, because fallback mode depends on the set
            // being empty. Compatible fallback streams are told they are unsubscribed with
            // STREAM_CHANGE because this topic's own stream takes over.
            if (useFallbackStreams()) {
                // Invoke unsubscription on the fallback
                invokeCompatibleFallbackStreams(
                    fallbackStreams,
                    fallbackStreamOnClosedConsumer,
                    s -> s.onUnsubscription(path, specification, Topics.UnsubscribeReason.STREAM_CHANGE));
            }

            // Notify the stream only if it was newly added, and drop it again
            // if the notification closed it.
            final ImmutableSet<StreamProxy> streamUpdate = streams;
            streams = streams.with(stream);
            // A reference comparison, so notification happens only when the set actually changed.
            if (streamUpdate != streams) {
                notifySubscription(stream);
                if (checkClosed(stream, streamOnClosedConsumer)) {
                    // A stream that closes during its own subscription notification is not kept in
                    // the set.
                    streams = streamUpdate;
                }
            }
        }
    }

    @Override
    public final void notifyFallbackSubscription(StreamProxy stream, Consumer<StreamProxy> streamOnClosedConsumer) {
        // This has an effect only while the entry has no streams of its own.
        if (useFallbackStreams() && isCompatibleStream(stream)) {
            notifySubscription(stream);
            checkClosed(stream, streamOnClosedConsumer);
        }
    }

    @Override
    public final void notifyInitialStreamsOfSubscription(
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer) {

        invokeStreams(
            fallbackStreams,
            streamOnClosedConsumer,
            fallbackStreamOnClosedConsumer,
            s -> s.onSubscription(path, specification));
    }

    @Override
    public final void notifyStreamsOfUnsubscription(
        Topics.UnsubscribeReason reason,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer) {

        invokeStreams(
            fallbackStreams,
            streamOnClosedConsumer,
            fallbackStreamOnClosedConsumer,
            s -> s.onUnsubscription(path, specification, reason));
    }

    @Override
    public final void removeStream(
        Predicate<StreamProxy> streamPredicate,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer) {

        // Removal applies only when the entry has its own streams. When the removal leaves the set
        // empty, compatible fallback streams get subscription and current value, the reverse of
        // addStream.
        if (!useFallbackStreams()) {
            streams = streams.withoutFirst(streamPredicate);

            // This checks the set again after the removal, to see whether it is now empty.
            if (useFallbackStreams()) {
                invokeCompatibleFallbackStreams(
                    fallbackStreams,
                    fallbackStreamOnClosedConsumer,
                    s -> notifySubscription(s));
            }
        }
    }

    /**
     * Notifies the given stream of topic subscription and the current value,
     * where applicable.
     */
    private void notifySubscription(StreamProxy stream) {
        // The subscription is always sent before the current value. A stream added before any
        // value has arrived gets only the subscription.
        stream.onSubscription(path, specification);
        final IBytes value = currentValue();
        if (value != null) {
            // Only value stream proxies receive the current value here, with no previous value.
            if (stream instanceof ValueStreamProxy) {
                valueStreamOnValue((ValueStreamProxy<?>) stream, path, specification, null, value);
            }
        }
    }

    /**
     * Whether the 'fallback streams' should be used. This is when there are no
     * active streams on the topic.
     *
     * @return {@code true} when fallback streams should be used.
     */
    private boolean useFallbackStreams() {
        return streams.isEmpty();
    }

    /**
     * Invokes the action for each stream proxy that can consume the current
     * value being notified. If there are streams attached to the topic
     * currently then the action is applied to those streams. Otherwise it is
     * invoked on the streams passed in possibly compatible with this one.
     *
     * @param fallbackStreams the fallback streams.
     *
     * @param streamOnClosedConsumer the consumer for any stream detected as
     * closed.
     *
     * @param fallbackStreamOnClosedConsumer the consumer for any fallback
     * stream detected as closed.
     *
     * @param streamAction the action to invoke for each stream.
     */
    private void invokeStreams(
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer,
        Consumer<StreamProxy> streamAction) {

        if (useFallbackStreams()) {
            invokeCompatibleFallbackStreams(fallbackStreams, fallbackStreamOnClosedConsumer, streamAction);
        } else {
            boolean anyClosed = false;
            // The loop runs over the set as it was on entry. Closed streams are reported one by
            // one, then removed in a single replacement after the loop.
            for (StreamProxy stream : streams) {
                streamAction.accept(stream);
                anyClosed |= checkClosed(stream, streamOnClosedConsumer);
            }
            if (anyClosed) {
                streams = streams.without(StreamProxy::isClosed);
            }
        }
    }

    /**
     * Invokes the action for each fallback stream that is compatible.
     *
     * @param fallbackStreams the fallback streams.
     *
     * @param streamOnClosedConsumer the consumer for any stream detected as
     * closed.
     *
     * @param streamAction the action to invoke for each stream.
     */
    private void invokeCompatibleFallbackStreams(
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> streamAction) {

        // Closed fallback streams are reported to the consumer but not removed here, because the
        // fallback set belongs to the caller.
        for (StreamProxy fallbackStream : fallbackStreams) {
            if (isCompatibleStream(fallbackStream)) {
                streamAction.accept(fallbackStream);
                checkClosed(fallbackStream, streamOnClosedConsumer);
            }
        }
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder(128);
        builder.append(path)
            .append(' ')
            .append(specification)
            .append(" -> ")
            .append(streams.size())
            .append(" stream(s)");

        return builder.toString();
    }

    /**
     * Notifies the value streams for this topic with the given error.
     */
    protected final void notifyError(
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer,
        ErrorReason errorReason) {

        invokeStreams(
            fallbackStreams,
            streamOnClosedConsumer,
            fallbackStreamOnClosedConsumer,
            s -> s.onError(errorReason));
    }

    /**
     * Notifies the value streams for this topic that the value has been
     * updated using delta bytes.
     */
    protected final void notifyDelta(
        IBytes newValue,
        BinaryDelta delta,
        IBytes previousValue,
        IBytes bytesDelta,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer) {

        invokeStreams(
            fallbackStreams,
            streamOnClosedConsumer,
            fallbackStreamOnClosedConsumer,
            s -> {
                if (s instanceof ValueStreamProxy) {
                    valueStreamOnDelta((ValueStreamProxy<?>) s, path, specification, delta, previousValue, bytesDelta);
                } else {
                    // Each non-value proxy gets the full new value, not the delta. The bytes are
                    // copied into a fresh array for each stream.
                    final IBytes newValueClone = IBytesUtils.wrap(newValue.toByteArray());
                    ((TopicStreamProxy)s).onDelta(path, specification, newValueClone);
                }
            });
    }

    /**
     * Notifies the value streams for this topic with the given value.
     */
    protected final void notifyValue(
        IBytes newValue,
        IBytes oldValue,
        IBytes actualNewValue,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer) {

        invokeStreams(
            fallbackStreams,
            streamOnClosedConsumer,
            fallbackStreamOnClosedConsumer,
            s -> {
                if (s instanceof ValueStreamProxy) {
                    // Value stream proxies receive the old value and actualNewValue. Other proxies
                    // receive newValue.
                    valueStreamOnValue((ValueStreamProxy<?>) s, path, specification, oldValue, actualNewValue);
                } else {
                    ((TopicStreamProxy) s).onValue(path, specification, newValue);
                }
            });
    }

    /**
     * Return whether the proposed {@link ValueStreamProxy stream} is compatible with this entry.
     *
     * @param stream the stream proposed for addition to this entry.
     *
     * @param specification the topic specification.
     * @param <V> the event value type.
     *
     * @return {@code true} when compatible.
     */
    protected abstract <V> boolean isCompatibleStream(ValueStreamProxy<V> stream, TopicSpecification specification);

    /**
     * Notify a {@link ValueStreamProxy value stream proxy} that a delta has been received.
     *
     * @param valueStreamProxy the stream proxy to notify
     * @param topicPath the path of the topic
     * @param specification the topic specification
     * @param deltaDelta the binary delta type
     * @param previousValue the previous value
     * @param newValue the new value
     */
    protected abstract <V> void valueStreamOnDelta(
        ValueStreamProxy<V> valueStreamProxy,
        String topicPath,
        TopicSpecification specification,
        BinaryDelta deltaDelta,
        IBytes previousValue,
        IBytes newValue);

    /**
     * Notify a {@link ValueStreamProxy value stream proxy} of a new value.
     *
     * @param valueStreamProxy the stream proxy to notify
     * @param topicPath the path of the topic
     * @param specification the topic specification
     * @param previousValue the previous value, possibly {@code null}
     * @param newValue the new value
     */
    protected abstract <V> void valueStreamOnValue(
        ValueStreamProxy<V> valueStreamProxy,
        String topicPath,
        TopicSpecification specification,
        IBytes previousValue,
        IBytes newValue);

}
