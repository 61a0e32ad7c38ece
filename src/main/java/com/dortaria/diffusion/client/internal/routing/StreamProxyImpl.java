/*
 * Base class for proxies that pass subscription, unsubscription and error notifications to the
 * stream returned by the subclass's getStream. Each of these calls first checks a closed flag.
 * onError sets that flag, so any later notification throws IllegalStateException. Exceptions
 * thrown by the stream are logged and not passed on. Equality depends on the concrete class and
 * the wrapped stream.
 */
package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.threads.InboundThreadOnly;

import org.slf4j.Logger;

/**
 * Base implementation of {@link StreamProxy}.
 */
@InboundThreadOnly
/*package*/ abstract class StreamProxyImpl implements StreamProxy {

    private final static Logger LOG =
            I18nLogger.getLogger(StreamProxyImpl.class);

    /**
     * Set only by onError and never reset. It is not volatile, so all access stays on the inbound
     * thread, as the class annotation states.
     */
    private boolean closed;

    /**
     * Constructor.
     */
    protected StreamProxyImpl() {
    }

    @Override
    public final boolean isClosed() {
        return closed;
    }

    @Override
    public final void onError(ErrorReason reason) {
        assertNotClosed();
        // The flag is set before the stream is called, so the proxy is closed even if
        // stream.onError throws.
        closed = true;
        final Topics.SubscriberStream stream = getStream();
        try {
            stream.onError(reason);
        } catch (Exception e) {
            // The exception is logged and swallowed, so a failing stream cannot break delivery to
            // other streams.
            LOG.error("TOPICS_STREAM_EXCEPTION", stream, e);
        }
    }

    @Override
    public final void onSubscription(
            String topicPath, TopicSpecification specification) {

        assertNotClosed();
        try {
            getStream().onSubscription(topicPath, specification);
        } catch (Exception e) {
            logStreamException(e);
        }
    }

    @Override
    public final void onUnsubscription(
            String topicPath,
            TopicSpecification specification,
            Topics.UnsubscribeReason reason) {

        assertNotClosed();
        try {
            getStream().onUnsubscription(topicPath, specification, reason);
        } catch (Exception e) {
            logStreamException(e);
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder(32)
            .append(getClass().getSimpleName())
            .append('[')
            .append(getStream())
            .append(']')
            .toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes means two proxy subclasses that wrap the same stream are not
        // equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final StreamProxyImpl other = (StreamProxyImpl) obj;
        return getStream().equals(other.getStream());
    }

    @Override
    public final int hashCode() {
        // Uses the same two inputs as equals, the stream and the class, so equal proxies always
        // get equal hash codes.
        return 17 * getStream().hashCode() + getClass().hashCode();
    }

    /**
     * Asserts this is not closed.
     * @throws IllegalStateException if this proxy is {@link #isClosed() closed}.
     */
    protected final void assertNotClosed() {
        if (closed) {
            // The message uses toString, which names the proxy class and its wrapped stream.
            throw new IllegalStateException(this + " is closed");
        }
    }

    /**
     * Logs an exception thrown during invocation of the client stream.
     *
     * @param e the exception.
     */
    protected final void logStreamException(Exception e) {
        final Topics.SubscriberStream clientStream = getStream();
        LOG.error("TOPICS_STREAM_EXCEPTION", clientStream, e);
    }
}
