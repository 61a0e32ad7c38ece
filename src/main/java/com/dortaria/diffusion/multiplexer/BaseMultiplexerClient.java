package com.dortaria.diffusion.multiplexer;

import com.dortaria.diffusion.multiplexer.diagnostics.SessionFields;
import com.dortaria.diffusion.reports.Record;
import com.dortaria.diffusion.threads.MultiplexerOnly;

import net.jcip.annotations.NotThreadSafe;

/**
 * A client of one multiplexer: queues events to it and keeps the identity it registered with.
 *
 * @param <T> the multiplexer type
 */
@NotThreadSafe
public abstract class BaseMultiplexerClient<T extends Multiplexer> implements MultiplexerClientState {
    private final T multiplexer;
    @MultiplexerOnly
    private int identity = INITIAL_ID;
    @MultiplexerOnly
    private boolean markedForProcessing;

    /**
     * @param multiplexer the multiplexer
     */
    protected BaseMultiplexerClient(T multiplexer) {
        this.multiplexer = multiplexer;
    }

    /**
     * @return the multiplexer
     */
    protected final T getMultiplexer() {
        return multiplexer;
    }

    /**
     * Queue an event for the multiplexer thread.
     *
     * @param event the event
     */
    public final void enqueueEvent(MultiplexerEvent<MultiplexerState> event) {
        multiplexer.enqueueEvent(event);
    }

    @Override
    @MultiplexerOnly
    public final void register(MultiplexerState multiplexerState) {
        if (identity == INITIAL_ID) {
            identity = multiplexerState.register(this);
        }
    }

    @Override
    @MultiplexerOnly
    public final void unregister(MultiplexerState multiplexerState) {
        if (isRegistered()) {
            multiplexerState.unregister(identity);
            identity = UNREGISTERED_ID;
            doUnregister(multiplexerState);
        }
    }

    /**
     * Release what the client holds once unregistered.
     *
     * @param multiplexerState the multiplexer state
     */
    @MultiplexerOnly
    protected abstract void doUnregister(MultiplexerState multiplexerState);

    /**
     * @return true between registration and unregistration
     */
    @MultiplexerOnly
    protected final boolean isRegistered() {
        return identity >= 0;
    }

    @Override
    public final int getIdentity() {
        return identity;
    }

    @Override
    public boolean markForProcessing() {
        if (markedForProcessing) {
            return false;
        }
        markedForProcessing = true;
        return true;
    }

    /**
     * Clears the mark, so the client can be queued again while it is processed.
     */
    @Override
    public boolean requiresProcessing() {
        final boolean marked = markedForProcessing;
        markedForProcessing = false;
        return marked && isRegistered();
    }

    @Override
    public void diagnosticReport(Record<SessionFields> record) {
        record.set(SessionFields.CLIENT_ID, identity);
    }
}
