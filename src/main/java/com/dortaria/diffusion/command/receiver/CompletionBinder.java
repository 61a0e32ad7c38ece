package com.dortaria.diffusion.command.receiver;

import com.dortaria.diffusion.command.ErrorReasonException;

import java.util.concurrent.CompletionException;

import java8.util.concurrent.CompletionStage;

/**
 * Binds a service callback to the completion of a stage.
 */
public final class CompletionBinder {

    /**
     * Reports the outcome of the stage to the callback: a failure is passed
     * to {@code fail}, unwrapping a {@link CompletionException}, and a result
     * to {@code respond}.
     *
     * @param callback the callback to notify
     * @param stage the stage to bind to
     * @param <T> unused
     * @param <R> the response type
     * @return the stage returned by {@code whenComplete}
     */
    public static <T, R> CompletionStage<R> bind(
        final CommandService.ServiceCallback<R> callback,
        final CompletionStage<R> stage) {
        // Exactly one of fail or respond is called, once, when the stage completes.
        return stage.whenComplete((result, error) -> {
                if (error != null) {
                    // A failure seen downstream of another stage arrives wrapped in
                    // CompletionException. Unwrapping lets the error reason and message come from
                    // the underlying exception.
                    if (error instanceof CompletionException) {
                        error = error.getCause();
                    }
                    callback.fail(ErrorReasonException.serviceExceptionToErrorReason(error),
                        error.getMessage());
                }
                else {
                    // A stage completed with null passes null to respond.
                    callback.respond(result);
                }
            });
    }
}
