package com.dortaria.diffusion.client.callbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The callback interface which is used to pass results or information from the
 * Diffusion™ server for asynchronous requests.
 */
public interface Callback {

    /**
     * Called when an asynchronous request has failed.
     *
     * @param errorReason
     *            the {@code ErrorReason} attached to the error
     */
    void onError(final ErrorReason errorReason);

    /**
     * Default implementation of the {@link Callback} interface which just logs
     * errors. Applications can override to perform more meaningful handling.
     */
    abstract class Default implements Callback {

        /** The logger. */
        private static final Logger LOG = LoggerFactory.getLogger(Default.class);

        /**
         * Default implementation just logs the error.
         *
         * @param errorReason
         *            the {@code ErrorReason} attached to the error
         */
        @Override
        public void onError(final ErrorReason errorReason) {

            // this is formatted through its toString, so subclasses can override toString to name
            // the failed request; errors go out at warn level.
            LOG.warn("{} error, reason={}", this, errorReason);
        }
    }

}
