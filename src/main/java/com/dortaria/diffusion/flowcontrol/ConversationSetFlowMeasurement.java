package com.dortaria.diffusion.flowcontrol;

import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

import net.jcip.annotations.ThreadSafe;

/**
 * Measures pressure based on how full a conversation set is.
 */
@ThreadSafe
public final class ConversationSetFlowMeasurement implements FlowMeasurement {
    /**
     * The flag is per thread and starts false. Disabling affects only the calling thread and lasts
     * until enableForThread runs on that same thread.
     */
    private static final FastThreadLocal<Boolean> SUPPRESSED =
        FastThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * Volatile so a set replaced through setConversationSetToMeasure is seen by other threads
     * without locking.
     */
    private volatile ConversationSet conversations;
    private final int maximumSize;

    /**
     * Disable flow control for the current thread.
     */
    public static void disableForThread() {
        SUPPRESSED.set(Boolean.TRUE);
    }

    /**
     * @param conversations conversation set to use.
     * @param maximumSize maximum size allowed for the conversation set.
     */
    public ConversationSetFlowMeasurement(
        ConversationSet conversations,
        int maximumSize) {

        this.conversations = conversations;
        this.maximumSize = maximumSize;
    }

    /**
     * Re-enable flow control for the current thread.
     */
    public static void enableForThread() {
        SUPPRESSED.set(Boolean.FALSE);
    }

    /**
     * Use another conversation set for this measurement.
     *
     * @param conversations replacement conversation set.
     */
    public void setConversationSetToMeasure(ConversationSet conversations) {
        this.conversations = conversations;
    }

    @Override
    public double toPressure(PressureCalculator calculator) {
        // A suppressed thread always reports zero pressure, so any sleep derived from it is zero.
        if (SUPPRESSED.get()) {
            return 0.0;
        }
        return calculator.toPressure(conversations.estimatedSize(), maximumSize);
    }

    @Override
    public String toString() {
        // The field is read once so the name and the size both come from the same set, even if it
        // is replaced meanwhile.
        final ConversationSet conversations = this.conversations;
        return String.format("%s, size=%d, max=%d",
            conversations, conversations.estimatedSize(), maximumSize);
    }
}
