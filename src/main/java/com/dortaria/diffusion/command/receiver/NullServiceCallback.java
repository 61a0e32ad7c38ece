package com.dortaria.diffusion.command.receiver;

import com.dortaria.diffusion.client.callbacks.ErrorReason;

import java8.util.concurrent.CompletionStage;

import net.jcip.annotations.Immutable;

/**
 * A {@link CommandService.ServiceCallback} that performs no operations. It is
 * essentially a "/dev/null" for responses.
 */
@Immutable
public final class NullServiceCallback<R> implements CommandService.ServiceCallback<R> {

    /**
     * Instance to re-use.
     */
    private static final NullServiceCallback<Object> INSTANCE =
        new NullServiceCallback<Object>();

    /**
     * A private constructor keeps INSTANCE the only instance.
     */
    private NullServiceCallback() {
    }

    /**
     * Return the {@link NullServiceCallback}.
     *
     * @param <T> - the type of the response
     *
     * @return the callback
     */
    @SuppressWarnings("unchecked")
    public static <T> CommandService.ServiceCallback<T> nullServiceCallback() {
        // One shared instance serves every T, because no method reads or stores a response value.
        return (NullServiceCallback<T>) INSTANCE;
    }

    @Override
    public CompletionStage<R> bind(CompletionStage<R> stage) {
        // The stage is still bound through whenComplete, but both outcomes are discarded.
        return CompletionBinder.bind(this, stage);
    }

    @Override
    public void fail(ErrorReason errorReason, String message) {
    }

    @Override
    public void respond(R r) {
    }
}
