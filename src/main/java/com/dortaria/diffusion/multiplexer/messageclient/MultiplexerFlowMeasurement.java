package com.dortaria.diffusion.multiplexer.messageclient;

import com.dortaria.diffusion.flowcontrol.FlowMeasurement;
import com.dortaria.diffusion.flowcontrol.PendingOperations;
import com.dortaria.diffusion.flowcontrol.PressureCalculator;
import com.dortaria.diffusion.messagequeue.OutboundMessageQueue;

import net.jcip.annotations.ThreadSafe;

/**
 * Measures a connection's outbound backlog: the messages queued plus those still on their way to
 * the multiplexer, against the queue's maximum size.
 */
@ThreadSafe
public final class MultiplexerFlowMeasurement implements FlowMeasurement {
    private final OutboundMessageQueue messageQueue;
    private final PendingOperations pendingOperations;

    /**
     * @param messageQueue the connection's queue
     * @param pendingOperations the sends not yet handled by the multiplexer
     */
    public MultiplexerFlowMeasurement(OutboundMessageQueue messageQueue, PendingOperations pendingOperations) {
        this.messageQueue = messageQueue;
        this.pendingOperations = pendingOperations;
    }

    @Override
    public double toPressure(PressureCalculator calculator) {
        return calculator.toPressure(
            messageQueue.size() + pendingOperations.getCount(),
            messageQueue.getMaximumSize());
    }

    @Override
    public String toString() {
        return "Outbound queue " + messageQueue.size() + ", pending " + pendingOperations.getCount();
    }
}
