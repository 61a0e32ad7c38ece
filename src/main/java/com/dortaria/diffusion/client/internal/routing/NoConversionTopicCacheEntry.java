package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.threads.InboundThreadOnly;

import java8.util.function.Consumer;

/**
 * An implementation of {@link TopicCacheEntry} that performs no data conversion.
 */
@InboundThreadOnly
final class NoConversionTopicCacheEntry extends TopicCacheEntryImpl {
    /**
     * Constructor.
     *
     * @param topicPath the topic path
     * @param specification the topic specification
     * @param initialStreamProxies The initial set of stream proxies
     */
    NoConversionTopicCacheEntry(String topicPath, TopicSpecification specification, ImmutableSet<StreamProxy> initialStreamProxies) {
        // Value streams are kept only if they ask for Bytes or IBytes. Other stream kinds are
        // always kept.
        super(
            topicPath,
            specification,
            initialStreamProxies.without(proxy -> !isCompatibleStream(proxy)));
    }

    /**
     * @param proxy the proxy to use
     * @return {@code true} if the stream proxy can be notified; otherwise, {@code false}
     */
    private static boolean isCompatibleStream(StreamProxy proxy) {
        // If it is a value stream, check the data type
        if (proxy instanceof ValueStreamProxy) {
            return isCompatibleStream((ValueStreamProxy<?>) proxy);
        }

        return true;
    }

    /**
     * No value is retained, so the delta is neither decoded nor applied. There is no previous
     * value, and the raw delta bytes are passed as the new value.
     */
    @Override
    public void handleDelta(
            IBytes delta,
            ImmutableSet<StreamProxy> initialStreamProxies,
            Consumer<StreamProxy> errorNotifier,
            Consumer<StreamProxy> resyncNotifier) {
        // Notify listeners
        notifyDelta(
            delta,
            null,
            null,
            delta,
            initialStreamProxies,
            errorNotifier,
            resyncNotifier);
    }

    /**
     * The previous value is always null because this entry never stores a value.
     */
    @Override
    public void handleValue(
            IBytes value,
            ImmutableSet<StreamProxy> initialStreamProxies,
            Consumer<StreamProxy> errorNotifier,
            Consumer<StreamProxy> resyncNotifier) {
        // Notify subscribers
        notifyValue(
            value,
            null,
            value,
            initialStreamProxies,
            errorNotifier,
            resyncNotifier);
    }

    @Override
    @SuppressWarnings ("unchecked")
    protected <V> void valueStreamOnDelta(
            ValueStreamProxy<V> proxy,
            String topicPath,
            TopicSpecification specification,
            BinaryDelta updateDelta,
            IBytes previousValue,
            IBytes newValue) {
        // These casts are unchecked and erased. They rely on isCompatibleStream admitting only
        // Bytes or IBytes value classes.
        proxy.onDelta(
            topicPath,
            specification,
            updateDelta,
            (V) previousValue,
            (V) newValue);
    }

    @Override
    @SuppressWarnings ("unchecked")
    protected <V> void valueStreamOnValue(
            ValueStreamProxy<V> proxy,
            String topicPath,
            TopicSpecification specification,
            IBytes previousValue,
            IBytes newValue) {
        proxy.onValue(
            topicPath,
            specification,
            (V) previousValue,
            (V) newValue);
    }

    /**
     * @param <V> the type of value requested by the proxy
     * @param proxy the proxy to use
     * @return {@code true} if the stream proxy can be notified; otherwise, {@code false}
     */
    private static <V> boolean isCompatibleStream(ValueStreamProxy<V> proxy) {
        final Class<? extends V> valueClass = proxy.getValueClass();

        // Allow bytes and no conversion
        return Bytes.class.equals(valueClass) || IBytes.class.equals(valueClass);
    }

    /**
     * @param <V> the type of value requested by the proxy
     * @param proxy the proxy to use
     * @return {@code true} if the stream proxy can be notified; otherwise, {@code false}
     */
    @Override
    protected <V> boolean isCompatibleStream(ValueStreamProxy<V> proxy, TopicSpecification specification) {
        return isCompatibleStream(proxy);
    }

    @Override
    protected IBytes currentValue() {
        // This entry keeps no value, so there is never a current value to report.
        return null;
    }
}
