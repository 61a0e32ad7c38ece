/*
 * Adapts an internal topic stream to the proxy type, forwarding each value or delta as raw bytes
 * with the topic path and specification, without data-type conversion.
 */
package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.features.impl.InternalTopics;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.threads.InboundThreadOnly;

/**
 * Implementation of {@link StreamProxy} for {@link InternalTopics.TopicStream}.
 *
 */
@InboundThreadOnly
final class TopicStreamProxy extends StreamProxyImpl {

    private final InternalTopics.TopicStream theStream;

    TopicStreamProxy(InternalTopics.TopicStream theStream) {
        this.theStream = theStream;
    }

    @Override
    public Topics.SubscriberStream getStream() {
        return theStream;
    }

    /**
     * The delta reaches the stream as the bytes received.
     */
    void onDelta(
            String topicPath,
            TopicSpecification specification,
            IBytes delta) {
        assertNotClosed();

        // Exceptions thrown by the stream are logged here rather than passed back to the routing
        // code that called this.
        try {
            theStream.onDelta(topicPath, specification, delta);
        } catch (final Exception e) {
            logStreamException(e);
        }
    }

    void onValue(
            String topicPath,
            TopicSpecification specification,
            IBytes value) {
        assertNotClosed();

        try {
            theStream.onValue(topicPath, specification, value);
        } catch (final Exception e) {
            logStreamException(e);
        }
    }
}
