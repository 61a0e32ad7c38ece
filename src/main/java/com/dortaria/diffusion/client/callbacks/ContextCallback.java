package com.dortaria.diffusion.client.callbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The contextual callback interface which is used to pass results or
 * information from the Diffusion™ server for asynchronous requests
 *
 * @param <C>
 *            The type of input parameter to the callback. Use Void if not
 *            applicable.
 */
@Deprecated
public interface ContextCallback<C> {

    /**
     * Called when an asynchronous, contextual request has failed
     *
     * @param context
     *            the operation context (or information about the issuer of the
     *            request)
     * @param errorReason
     *            the ErrorReason attached to the error
     */
    void onError(C context, final ErrorReason errorReason);

    /**
     * Default implementation of the {@link ContextCallback} interface which
     * just logs errors. Applications can override to perform more meaningful
     * handling.
     *
     * @param <C>
     *            The type of input parameter to the callback. Use Void if not
     *            applicable.
     */
    abstract static class Default<C> implements ContextCallback<C> {

        /** The logger. */
        private static final Logger LOG = LoggerFactory.getLogger(Default.class);

        /**
         * Default implementation just logs the error.
         *
         * @param context
         *            the operation context (or information about the issuer of
         *            the request)
         * @param errorReason
         *            the ErrorReason attached to the error
         */
        @Override
        public void onError(final C context, ErrorReason errorReason) {

            // Logged at warn with the context last; slf4j formats a null context as "null" rather
            // than failing.
            LOG.warn("{} error, reason={}, context={}", this, errorReason, context);
        }
    }

}
