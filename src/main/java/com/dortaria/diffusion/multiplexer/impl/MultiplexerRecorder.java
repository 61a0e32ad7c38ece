package com.dortaria.diffusion.multiplexer.impl;

import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.time.SystemTime;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Recorder for multiplexer event processing.
 *
 */
public final class MultiplexerRecorder extends CacheLinePadding {

    private static final AtomicLongFieldUpdater<MultiplexerRecorder> CYCLE =
        AtomicLongFieldUpdater.newUpdater(MultiplexerRecorder.class, "cycle");

    private static final AtomicLongFieldUpdater<MultiplexerRecorder> EVENTS_PROCESSED =
        AtomicLongFieldUpdater.newUpdater(MultiplexerRecorder.class, "eventsProcessed");

    private static final AtomicLongFieldUpdater<MultiplexerRecorder> CLIENTS_PROCESSED =
        AtomicLongFieldUpdater.newUpdater(MultiplexerRecorder.class, "clientsProcessed");

    private static final AtomicLongFieldUpdater<MultiplexerRecorder> IDLE_CYCLES =
        AtomicLongFieldUpdater.newUpdater(MultiplexerRecorder.class, "idleCycles");

    private final MultiplexerReporter reporter;
    private final long threshold;
    private final long reportSuppressionPeriod;

    // Multiplexer-only fields

    private long eventsLatency;
    private int events;

    private long clientsLatency;
    private int clients;

    private long lastTime = 0;
    /**
     * Starting at Long.MIN_VALUE lets the first slow cycle always be reported. Adding a
     * non-negative suppression period to it cannot overflow.
     */
    private long lastReport = Long.MIN_VALUE;

    // Any-thread fields

    /**
     * Number of cycles the multiplexer has spun.
     */
    private volatile long cycle;

    /**
     * Number of events dequeued and processed by the multiplexer.
     */
    private volatile long eventsProcessed;

    /**
     * Number of clients given time to process messages.
     */
    private volatile long clientsProcessed;

    /**
     * Number of times the multiplexer found nothing to do.
     */
    private volatile long idleCycles;

    /**
     * Constructor.
     *
     * @param reporter Reporter for slow multiplexer cycles
     */
    public MultiplexerRecorder(
        MultiplexerReporter reporter,
        long threshold,
        long reportSuppressionPeriod) {

        this.reporter = reporter;
        this.threshold = threshold;
        this.reportSuppressionPeriod = reportSuppressionPeriod;
    }

    /**
     * Convenience method to lazily set a counter in response to some event.
     */
    private void lazyAdd(AtomicLongFieldUpdater<MultiplexerRecorder> counter, long update) {
        // Read then lazySet is not atomic, so this is correct only while the multiplexer thread is
        // the sole writer. Other threads may see the new total slightly late.
        counter.lazySet(this, counter.get(this) + update);
    }

    /**
     * Convenience method to get multiplexer's private copy of its counter.
     */
    @MultiplexerOnly
    private long lpCycle() {
        return CYCLE.get(this);
    }

    /**
     * Convenience method to make {@link #lpCycle()} return visible to any thread.
     */
    @MultiplexerOnly
    private void soCycle(long update) {
        CYCLE.lazySet(this, update);
    }

    /**
     * Provide elapsed time since last time update.
     *
     * @return the difference between the current time and that when
     * {@link #updateTime()} was last called
     */
    @MultiplexerOnly
    private long time() {
        long newTime = SystemTime.currentTimeMillis();
        // This is the time since the previous time() or updateTime(). If neither has run, lastTime
        // is 0 and the elapsed value is the whole clock reading.
        long elapsed = newTime - lastTime;
        lastTime = newTime;
        return elapsed;
    }

    /**
     * @param clients Number of clients processed
     */
    @MultiplexerOnly
    public void clientsProcessed(int clients) {
        // Measured from the last clock mark. After eventsProcessed has run, this covers only the
        // client phase of the cycle.
        this.clientsLatency = time();
        this.clients = clients;
        lazyAdd(CLIENTS_PROCESSED, clients);
    }

    /**
     * @param isIdle Set if the multiplexer found no work to do in this cycle
     */
    @MultiplexerOnly
    public void endCycle(boolean isIdle) {
        if (isIdle) {
            lazyAdd(IDLE_CYCLES, 1L);
        }

        // For example, 30 ms of events plus 80 ms of clients gives 110 ms, which is reported when
        // threshold is 100.
        long total = eventsLatency + clientsLatency;

        if (total >= threshold) {
            // This reuses the time taken by the last time() call instead of reading the clock
            // again.
            long t = this.lastTime;
            // Reports are rate-limited. With a period of 10000 and the last report at 5000, the
            // next report can go out at 15000 or later.
            if (t >= this.lastReport + this.reportSuppressionPeriod) {
                this.lastReport = t;
                this.reporter.reportSlowCycle(lpCycle(), events, eventsLatency, clients, clientsLatency);
            }
        }
    }

    /**
     * @param events Number of events processed
     * @return the accumulated time since the last call to {@link #updateTime()}
     */
    @MultiplexerOnly
    public long eventsProcessed(int events) {
        // With zero events the clock mark does not move and eventsLatency stays at its value for
        // this cycle (0 after startCycle). The elapsed time is then charged to the client phase.
        if (events > 0) {
            this.eventsLatency = time();
            this.events = events;
            lazyAdd(EVENTS_PROCESSED, events);
        }

        return eventsLatency;
    }

    /**
     * @return Number of clients processed
     */
    public long getClientsProcessed() {
        return clientsProcessed;
    }

    /**
     * @return Number of cycles completed
     */
    public long getCycle() {
        return cycle;
    }

    /**
     * @return Number of events processed
     */
    public long getEventsProcessed() {
        return eventsProcessed;
    }

    /**
     * @return Number of times nothing needed to be done
     */
    public long getIdleCycles() {
        return idleCycles;
    }

    /**
     * @return the recorded time in ms
     */
    @MultiplexerOnly
    public long getLastTime() {
        return lastTime;
    }

    /**
     * Start a new multiplexer cycle.
     */
    @MultiplexerOnly
    public void startCycle() {
        // Only the multiplexer thread increments the cycle count, so a plain read followed by an
        // ordered store is enough. The per-cycle fields are reset so endCycle reports this cycle
        // only.
        soCycle(lpCycle() + 1L);
        events = 0;
        eventsLatency = 0;
        clients = 0;
        clientsLatency = 0;
    }

    /**
     * Update the time.
     */
    @MultiplexerOnly
    public void updateTime() {
        lastTime = SystemTime.currentTimeMillis();
    }

}
