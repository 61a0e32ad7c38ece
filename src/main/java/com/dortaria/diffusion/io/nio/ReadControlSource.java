package com.dortaria.diffusion.io.nio;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * A means of getting an instance of {@link ReadControl} that indicates the
 * required action.
 */
@Immutable
public final class ReadControlSource implements
    TaskControlSource<ReadControlSource.ReadControl, ReadChannelHandler> {

    /**
     * Singleton instance.
     */
    public static final ReadControlSource READ_CONTROL = new ReadControlSource();

    /**
     * Actions without state reuse one shared instance each; switch and suspended actions carry a
     * handler or future, so each call builds a new one.
     */
    private static final ReadControl PARTIAL_INSTANCE =
        new ReadControl(ReadControl.Action.PARTIAL);
    private static final ReadControl COMPLETE_INSTANCE =
        new ReadControl(ReadControl.Action.COMPLETE);
    private static final ReadControl CLOSE_INSTANCE =
        new ReadControl(ReadControl.Action.CLOSE);
    private static final ReadControl COMPLETE_REVERSE_INSTANCE =
        new ReadControl(ReadControl.Action.COMPLETE_REVERSE);


    private ReadControlSource() {
    }

    @Override
    public ReadControl close() {
        return CLOSE_INSTANCE;
    }

    @Override
    public ReadControl complete() {
        return COMPLETE_INSTANCE;
    }
    
    @Override
    public ReadControl completeReverse() {
        return COMPLETE_REVERSE_INSTANCE;
    }

    @Override
    public ReadControl partial() {
        return PARTIAL_INSTANCE;
    }

    @Override
    public ReadControl suspendedComplete(CompletableFuture<?> resumeAction) {
        // A new instance each call, because it holds the caller's future; resumeAction() returns
        // that same future.
        return new SuspendedReadControl<>(
            ReadControl.Action.SUSPENDED_COMPLETE,
            resumeAction);
    }

    @Override
    public ReadControl suspendedSwitchHandler(
            CompletableFuture<? extends ReadChannelHandler> resumeAction) {

        // The future's value is the next handler, but readers get it back through resumeAction()
        // typed as CompletableFuture<?>.
        return new SuspendedReadControl<>(
            ReadControl.Action.SUSPENDED_SWITCH_HANDLER,
            resumeAction);
    }

    @Override
    public ReadControl switchHandler(ReadChannelHandler nextHandler) {
        return new SwitchHandlerReadControl(nextHandler);
    }

    /**
     * An action relating to the control of a reader.
     */
    public static class ReadControl {
        /**
         * The action for a {@link ReadControl}.
         */
        enum Action {
            /**
             * Close the channel.
             */
            CLOSE,

            /**
             * Complete in the reverse direction.
             */
            COMPLETE_REVERSE,

            /**
             * Switch the read channel handler.
             */
            SWITCH_HANDLER,

            /**
             * Suspend the reader until the Future has completed, then switch
             * the read channel handler.
             */
            SUSPENDED_SWITCH_HANDLER,

            /**
             * The read is partial.
             */
            PARTIAL,

            /**
             * The read is complete.
             */
            COMPLETE,

            /**
             * Suspend the reader until the Future has completed.
             */
            SUSPENDED_COMPLETE
        }

        private final Action action;

        /**
         * @return The action to take
         */
        Action getAction() {
            return action;
        }

        /**
         * @return May only be called with Action.SWITCH_HANDLER.
         */
        ReadChannelHandler getNextHandler() {
            // Only the SWITCH_HANDLER subclass overrides this, so any other action throws here.
            throw new UnsupportedOperationException();
        }

        /**
         * @return May only be called with SUSPENDED* actions.
         */
        CompletableFuture<?> resumeAction() {
            // Only SuspendedReadControl overrides this, so non-suspended actions throw here.
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            // Gives only the action name, not the handler or future it holds.
            return action.name();
        }

        /**
         * Private, so only this class and its nested classes can make instances.
         */
        private ReadControl(Action action) {
            this.action = action;
        }
    }

    private final class SwitchHandlerReadControl extends ReadControl {
        private final ReadChannelHandler nextHandler;

        @Override
        ReadChannelHandler getNextHandler() {
            return nextHandler;
        }

        private SwitchHandlerReadControl(ReadChannelHandler nextHandler) {
            super(Action.SWITCH_HANDLER);
            this.nextHandler = nextHandler;
        }
    }

    private final class SuspendedReadControl<T> extends ReadControl {
        private final CompletableFuture<T> resumeAction;

        SuspendedReadControl(Action action, CompletableFuture<T> resumeAction) {
            super(action);
            this.resumeAction = resumeAction;
        }

        @Override
        CompletableFuture<?> resumeAction() {
            return resumeAction;
        }
    }
}
