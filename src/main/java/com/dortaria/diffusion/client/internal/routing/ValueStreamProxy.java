/*
 * Adapts a typed value stream to the proxy type, keeping the value class it was registered with
 * and delivering old and new values. onDelta receives the already computed old and new values, so
 * it ignores the delta details and reports the change as a plain value update.
 */
package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.threads.InboundThreadOnly;

/**
 * A {@link StreamProxy} for {@link Topics.ValueStream}.
 *
 * @param <V> the value type for this stream proxy.
 */
@InboundThreadOnly
class ValueStreamProxy<V> extends StreamProxyImpl {

    private final Topics.ValueStream<V> theStream;

    /**
     * The class given at registration, possibly a subclass of V.
     */
    private final Class<? extends V> valueClass;

    ValueStreamProxy(
            Class<? extends V> valueClass,
            Topics.ValueStream<V> proxied) {
        this.valueClass = valueClass;
        this.theStream = proxied;
    }

    @Override
    public final Topics.SubscriberStream getStream() {
        return theStream;
    }

    final Class<? extends V> getValueClass() {
        return valueClass;
    }

    final void onDelta(
            String topicPath,
            TopicSpecification specification,
            BinaryDelta deltaDetails,
            V oldValue,
            V newValue) {
        onValue(topicPath, specification, oldValue, newValue);
    }

    final void onValue(
            String topicPath,
            TopicSpecification specification,
            V oldValue,
            V newValue) {
        assertNotClosed();

        // A stream exception is logged and not rethrown, so the caller carries on.
        try {
            theStream.onValue(topicPath, specification, oldValue, newValue);
        } catch (final Exception e) {
            logStreamException(e);
        }
    }

}
