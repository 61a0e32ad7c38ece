package com.dortaria.diffusion.message;

import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

import java8.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for logging messages.
 */
public final class MessageLogger {

    private static final int INITIAL_BUFFER_SIZE = 1024;

    /**
     * Builders that have grown past 1 MiB are discarded after logging, so that each thread does
     * not keep a large buffer.
     */
    private static final int MAXIMUM_BUFFER_SIZE = 1024 * 1024;

    private static final Logger LOG = LoggerFactory.getLogger(MessageLogger.class);

    private static final FastThreadLocal<StringBuilder> STRING_BUILDER_THREAD_LOCAL =
        FastThreadLocal.withInitial((Supplier<StringBuilder>) () -> new StringBuilder(INITIAL_BUFFER_SIZE));

    private MessageLogger() {
        // Utility class
    }

    /**
     * Appends message to a debug buffer.
     *
     * @param message to be appended.
     */
    public static void appendMessage(Message message) {
        // The buffer is per thread, so logMessages must run on the same thread to output and clear
        // what was appended here.
        if (LOG.isDebugEnabled()) {
            StringBuilder buffer = STRING_BUILDER_THREAD_LOCAL.get();
            buffer.append('\n').append(message.toString());
        }
    }

    /**
     * Writes out debug logging for messages.
     *
     * @param owner The object logging
     * @param count The total number of messages.
     */
    public static void logMessages(Object owner, int count) {
        if (LOG.isDebugEnabled()) {
            FastThreadLocal<StringBuilder> threadLocal = STRING_BUILDER_THREAD_LOCAL;
            StringBuilder buffer = threadLocal.get();
            LOG.debug("{} writing {}: {}", owner, count, buffer);
            // setLength(0) keeps the capacity, so an oversized builder is removed instead. The
            // next get() creates a fresh 1024-character one.
            if (buffer.capacity() > MAXIMUM_BUFFER_SIZE) {
                threadLocal.remove();
            } else {
                buffer.setLength(0);
            }
        }
    }

}
