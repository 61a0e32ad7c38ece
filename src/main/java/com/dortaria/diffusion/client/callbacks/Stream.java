package com.dortaria.diffusion.client.callbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A callback that receives a series of events until it is closed.
 */
public interface Stream extends Callback {

    /**
     * The stream is closed; it receives no more events.
     */
    void onClose();

    /**
     * Logs the close and the errors.
     */
    abstract class Default extends Callback.Default implements Stream {

        private static final Logger LOG = LoggerFactory.getLogger(Stream.Default.class);

        @Override
        public void onClose() {
            LOG.debug("{} stream closed", this);
        }
    }
}
