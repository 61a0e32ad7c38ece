package com.dortaria.diffusion.client.callbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callback handler for contextual asynchronous streams.
 *
 * @param <C>
 *            The type of input parameter to the callback. Use Void if not
 *            applicable
 */
@Deprecated
public interface ContextStream<C> extends ContextCallback<C> {

    /**
     * Called when the asynchronous stream is closed
     *
     * @param context
     *            optionally specified operation context. If no context was
     *            specified, this may be null.
     */
    void onClose(C context);

    /**
     * Default implementation of the {@link ContextStream} interface which just
     * logs the fact that the stream closed. Applications may override to
     * perform more meaningful handling.
     *
     * @param <C>
     *            The type of input parameter to the callback. Use Void if not
     *            applicable.
     */
    abstract static class Default<C> extends ContextCallback.Default<C> implements ContextStream<C> {

        /** The logger. */
        private static final Logger LOG = LoggerFactory.getLogger(ContextStream.Default.class);

        /**
         * Default implementation just logs the fact that the stream closed
         *
         * @param context
         *            the operation context (or information about the issuer of
         *            the request)
         */
        @Override
        public void onClose(final C context) {

            // Closing is logged at debug, while the inherited onError logs at warn; context may be
            // null when none was given.
            LOG.debug("{} stream closed, context={}", this, context);
        }
    }

}
