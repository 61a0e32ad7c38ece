package com.dortaria.diffusion.comms.http;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The state of one HTTP request channel: ready for a request, busy with one, or closed. Closed is
 * final.
 */
final class RequestBistable {
    private enum State { READY, BUSY, CLOSED }

    private final AtomicReference<State> state = new AtomicReference<>(State.READY);

    /**
     * @return true if the channel was ready and is now busy
     */
    boolean setBusy() {
        return state.compareAndSet(State.READY, State.BUSY);
    }

    /**
     * @return true if the channel was busy and is now ready
     */
    boolean setReady() {
        return state.compareAndSet(State.BUSY, State.READY);
    }

    /**
     * @return true if this call closed the channel
     */
    boolean close() {
        return state.getAndSet(State.CLOSED) != State.CLOSED;
    }

    boolean isBusy() {
        return state.get() == State.BUSY;
    }

    boolean isClosed() {
        return state.get() == State.CLOSED;
    }

    @Override
    public String toString() {
        return "[" + state.get() + "]";
    }
}
