package com.dortaria.diffusion.multiplexer;

import com.dortaria.diffusion.multiplexer.diagnostics.SessionFields;
import com.dortaria.diffusion.reports.Record;
import com.dortaria.diffusion.threads.MultiplexerOnly;

import net.jcip.annotations.NotThreadSafe;

/**
 * The client state managed by a multiplexer.
 *
 */
@NotThreadSafe
@MultiplexerOnly
public interface MultiplexerClientState {
    /**
     * Identity to use when the client has not yet been registered.
     */
    int INITIAL_ID = -1;
    /**
     * Identity to use after the client has been unregistered.
     */
    int UNREGISTERED_ID = -2;

    /**
     * Register the client state with a multiplexer.
     * @param multiplexer to register with
     */
    void register(MultiplexerState multiplexer);

    /**
     * Unregister the client with a multiplexer.
     * @param multiplexer to unregister from
     */
    void unregister(MultiplexerState multiplexer);

    /**
     * Obtain the current identity of the client.
     * @return  The identity
     */
    int getIdentity();

    /**
     * Delay sending for the client.
     * @param delayMs the delay
     * @return true if successful
     */
    boolean delaySend(int delayMs);

    /**
     * Process the client.
     * @param now at this point
     * @param multiplexer multiplexer
     * @return true if completed processing, false if not.
     */
    boolean process(MultiplexerState multiplexer, long now);

    /**
     * Non-blocking drain of data queued for recovery by time.
     * @param multiplexer multiplexer
     * @param now at this point
     */
    void trimRecoveryBuffer(MultiplexerState multiplexer, long now);

    /**
     * Report diagnostic information.
     * @param sessionsRecord record
     */
    void diagnosticReport(Record<SessionFields> sessionsRecord);

    /**
     * Mark the client as requiring processing.
     * @return the old state before applying the update
     */
    boolean markForProcessing();

    /**
     * Has the client been marked as requiring processing
     * @return result of query
     */
    boolean requiresProcessing();
}
