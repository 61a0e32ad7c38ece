/*
 * Measures the round-trip time to the server by sending a fixed ping request through a service
 * that the constructor obtains once from the session's service locator. A Stopwatch is created
 * just before each send and read when the response arrives. That gives a start time and an elapsed
 * value, which are wrapped in an immutable details object. The future form completes with those
 * details, and the callback forms report them or report a discard when the send fails. The plain
 * callback form reuses the context form by passing the callback itself as the context to one
 * shared adapter.
 */
package com.dortaria.diffusion.client.features.impl;

import com.dortaria.diffusion.client.features.Pings;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.command.commands.ping.PingRequest;
import com.dortaria.diffusion.command.commands.ping.PingResponse;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.time.Stopwatch;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Default implementation of {@link Pings}.
 */
@Immutable
public final class PingsImpl
    extends AbstractFeature
    implements Pings {

    /**
     * The adapter has no state, so one instance serves every call. It receives the caller's
     * PingCallback as the context and forwards to it.
     */
    private static final PingContextCallback<PingCallback> PING_CONTEXT_CALLBACK_ADAPTER =
        new PingContextCallbackAdapter();

    private final ServiceReference<PingRequest, PingResponse> pinger;

    /**
     * Construct an instance of the class.
     */
    public PingsImpl(
        Session session,
        InternalSession internalSession) {

        super(session, internalSession);

        pinger = internalSession
            .getServiceLocator()
            .obtainService(CommonServices.USER_PING);
    }

    @Override
    public CompletableFuture<PingDetails> pingServer() {

        // Created per call, just before sending, so the elapsed time spans the send to the
        // response. The response content itself is ignored.
        final Stopwatch stopwatch = new Stopwatch();

        return pinger
            .sendCommand(PingRequest.PING_REQUEST)
            .thenApply(response -> new PingDetailsImpl(
                stopwatch.startTimeMillis(),
                stopwatch.elapsed()));
    }

    @Override
    public void pingServer(final PingCallback callback) {

        // The callback also serves as the context, so the shared adapter can forward to it.
        pingServer(Objects.requireNonNull(callback, "callback is null"), PING_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void pingServer(final C context, final PingContextCallback<C> callback) {

        // Only the callback is checked; the context may be null and is passed back as given.
        Objects.requireNonNull(callback, "callback is null");

        final Stopwatch stopwatch = new Stopwatch();

        pinger.sendCommand(
            PingRequest.PING_REQUEST,
            new ReferenceCallback<PingResponse>() {

                @Override
                public void onFailure(Throwable message) {
                    // Any failure is reported as a discard carrying the caller's context, and the
                    // Throwable is not passed on.
                    callback.onDiscard(context);
                }

                @Override
                public void onResponse(PingResponse response) {
                    final PingDetailsImpl pingDetails = new PingDetailsImpl(
                        stopwatch.startTimeMillis(),
                        stopwatch.elapsed());

                    callback.onPingResponse(context, pingDetails);
                }
            });
    }

    /**
     * A {@link PingContextCallback} that wraps a {@link PingCallback}.
     */
    private static class PingContextCallbackAdapter
        implements PingContextCallback<PingCallback> {

        @Override
        public void onDiscard(PingCallback callback) {
            callback.onDiscard();
        }

        @Override
        public void onPingResponse(PingCallback callback, PingDetails pingDetails) {
            callback.onPingResponse(pingDetails);
        }
    }

    /**
     * Implementation for {@link PingDetails}.
     */
    @Immutable
    static final class PingDetailsImpl implements PingDetails {

        private final long timestamp;
        private final long rtt;

        PingDetailsImpl(long timestamp, long rtt) {
            this.timestamp = timestamp;
            this.rtt = rtt;
        }

        @Override
        public boolean equals(Object o) {

            if (o == this) {
                return true;
            }

            // Exact class comparison, so only PingDetailsImpl instances can be equal.
            if (o == null || !o.getClass().equals(PingDetailsImpl.class)) {
                return false;
            }

            PingDetailsImpl other = (PingDetailsImpl) o;

            return timestamp == other.timestamp && rtt == other.rtt;
        }

        @Override
        public long getRoundTripTime() {
            return rtt;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int hashCode() {

            int result = 17;
            // Each long is folded into an int by XOR-ing its high and low halves, then combined in
            // the usual 17 and 31 scheme. Equal timestamp and rtt pairs therefore always hash
            // alike.
            result = result * 31 + (int) (timestamp ^ (timestamp >>> 32));
            result = result * 31 + (int) (rtt ^ (rtt >>> 32));

            return result;
        }

        @Override
        public String toString() {

            // %tc renders the millisecond timestamp as a full date and time in the default locale
            // and time zone.
            return String.format("Ping sent to server at %tc, round trip time %s ms", timestamp, rtt);
        }
    }
}
