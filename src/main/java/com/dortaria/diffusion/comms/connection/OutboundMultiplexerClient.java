/*
 * Each public operation here does its work inside an event handed to enqueueEvent, so the
 * state-changing calls run only when that event is handled with the multiplexer state, not on the
 * caller's thread. The lambdas and the inner class call the inherited overloads that take that
 * state. completeConnection pairs registration with attaching the message channel. recoverMessages
 * replays from a given sequence, resetClientSequence clears the outbound sequence and recovery
 * buffer, and unregister undoes registration.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.message.MessageChannel;
import com.dortaria.diffusion.messagequeue.OutboundMessageQueue;
import com.dortaria.diffusion.multiplexer.Multiplexer;
import com.dortaria.diffusion.multiplexer.MultiplexerEvent;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.multiplexer.diagnostics.SessionFields;
import com.dortaria.diffusion.multiplexer.messageclient.AbstractMessageQueueMultiplexerClient;
import com.dortaria.diffusion.multiplexer.messageclient.MessageQueueMultiplexerClientCallbacks;
import com.dortaria.diffusion.reports.Record;
import com.dortaria.diffusion.threads.MultiplexerOnly;

import net.jcip.annotations.NotThreadSafe;

/**
 * Multiplexer clients for outbound connections.
 */
@NotThreadSafe
final class OutboundMultiplexerClient
        extends AbstractMessageQueueMultiplexerClient<Multiplexer, MessageQueueMultiplexerClientCallbacks> {

    /**
     * Constructor.
     *
     * @param connection
     * @param callbacks
     * @param notificationQueue
     * @param inputBufferSize
     */
    OutboundMultiplexerClient(Multiplexer connection, MessageQueueMultiplexerClientCallbacks callbacks,
            OutboundMessageQueue notificationQueue, int inputBufferSize) {
        // The superclass takes the same values in a different order: queue before buffer size,
        // callbacks last.
        super(connection, notificationQueue, inputBufferSize, callbacks);
    }

    /**
     * Complete a connection with a message channel.
     *
     * @param channel
     */
    public void completeConnection(final MessageChannel channel) {
        // Registration and channel attachment share one event, so no other queued event can run
        // between them.
        enqueueEvent(state -> {
            // Registration comes first so the client is registered before it has a channel.
            register(state);
            setMessageChannel(state, channel);
        });
    }

    /**
     * Runs only on the multiplexer thread, as the annotation marks.
     */
    @Override
    @MultiplexerOnly
    public void diagnosticReport(Record<SessionFields> diagnosticReport) {
        // The superclass fills its fields first.
        super.diagnosticReport(diagnosticReport);

        // Set after the super call so "remote" is the value that stands even if the superclass
        // also sets TYPE.
        diagnosticReport.set(SessionFields.TYPE, "remote");
    }

    /**
     * Recover messages.
     *
     * @param sequence
     */
    public void recoverMessages(final int sequence) {
        // The sequence is captured by the lambda; the inner call resolves to the inherited
        // two-argument overload, not to this method.
        enqueueEvent(state -> recoverMessages(state, sequence));
    }

    /**
     * Resets the client sequence and recovery buffer.
     */
    public void resetClientSequence() {
        // The state passed to the event is not used.
        enqueueEvent(state -> resetOutboundSequenceAndRecoveryBuffer());
    }

    /**
     * Unregister.
     */
    public void unregister() {
        enqueueEvent(new UnregisterEvent());
    }

    /**
     * Non-static so that handleEvent can reach the enclosing client.
     */
    private final class UnregisterEvent implements MultiplexerEvent<MultiplexerState> {

        @Override
        public void handleEvent(MultiplexerState state) {
            // Calls the inherited overload taking the state, not the public no-argument
            // unregister.
            unregister(state);
        }
    }
}
