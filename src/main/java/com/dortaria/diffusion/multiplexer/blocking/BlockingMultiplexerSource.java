/*
 * Creates one blocking multiplexer on start and returns that same instance from every
 * nextMultiplexer call until stop, which stops and discards it. All three public methods
 * synchronize on the source, so lookups never see a half-built or half-stopped multiplexer. Queue
 * size and slow-cycle threshold come from system properties, defaulting to 1024 and 1000.
 */
package com.dortaria.diffusion.multiplexer.blocking;

import com.dortaria.diffusion.multiplexer.Multiplexer;
import com.dortaria.diffusion.multiplexer.MultiplexerSource;
import com.dortaria.diffusion.multiplexer.impl.LoggingMultiplexerReporter;
import com.dortaria.diffusion.multiplexer.impl.MultiplexerRecorder;
import com.dortaria.diffusion.multiplexer.impl.MultiplexerStateImpl;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import org.picocontainer.Startable;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * {@link MultiplexerSource} that hands out the same multiplexer instance each time.
 *
 */
@ThreadSafe
public final class BlockingMultiplexerSource implements MultiplexerSource<Multiplexer>, Startable {
    /**
     * Read once when the class loads; changing the property afterwards has no effect.
     */
    private static final int QUEUE_SIZE = Integer.getInteger("diffusion.blockingmultiplexer.queuesize", 1024);
    private static final int REPORTING_THRESHOLD = Integer.getInteger(
        "diffusion.blockingmultiplexer.reportthreshold", 1000);
    /**
     * Milliseconds after a slow cycle report during which further slow cycles are not reported.
     */
    private static final long REPORT_SUPPRESSION_PERIOD = 10000L;
    private final CommonThreadPools threadPools;
    @GuardedBy("this") private BlockingMultiplexer multiplexer;

    /**
     * Constructor.
     * @param threadPools thread pools that can be used
     */
    public BlockingMultiplexerSource(CommonThreadPools threadPools) {
        this.threadPools = threadPools;
    }

    @Override
    public synchronized Multiplexer nextMultiplexer() {
        // Before start or after stop the lookup fails rather than returning null.
        if (multiplexer == null) {
            throw new IllegalStateException("Not started");
        }
        return multiplexer;
    }

    @Override
    public synchronized void start() {
        // Fresh client state, the shared background pool for work moved off the multiplexer
        // thread, and a recorder that reports cycles slower than the threshold through the logging
        // reporter.
        multiplexer = new BlockingMultiplexer(
            MultiplexerStateImpl.createClientMultiplexerState(),
            QUEUE_SIZE,
            threadPools.getBackgroundThreadPool(),
            new MultiplexerRecorder(LoggingMultiplexerReporter.INSTANCE, REPORTING_THRESHOLD, REPORT_SUPPRESSION_PERIOD));
        multiplexer.start();
    }

    @Override
    public synchronized void stop() {
        // The null check makes stop before start, or a second stop, do nothing.
        if (multiplexer != null) {
            multiplexer.stop();
            multiplexer = null;
        }
    }
}
