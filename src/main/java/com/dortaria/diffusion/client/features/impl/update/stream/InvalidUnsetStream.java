/*
 * Terminal state for an unusable stream that has no value to report. Set and validate return one
 * future that the constructor fails with an InvalidUpdateStreamException wrapping the cause, so
 * this state sends no request.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.InvalidUpdateStreamException;
import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Invalid {@link UpdateStreamImpl} state without a known value. Get calls throw, and set and
 * validate calls return a future that has failed with an {@link InvalidUpdateStreamException}.
 */
@Immutable
final class InvalidUnsetStream<T> implements InternalUpdateStream<T> {

    private final CompletableFuture<TopicCreationResult> result = new CompletableFuture<>();

    InvalidUnsetStream(Throwable exception) {
        result.completeExceptionally(new InvalidUpdateStreamException(exception));
    }

    @Override
    public T get() {
        // There is no value to return, so unlike the invalid state that keeps a value, this
        // throws.
        throw new IllegalStateException();
    }

    @Override
    public CompletableFuture<TopicCreationResult> set(T value) {
        return result;
    }

    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        return result;
    }

    /**
     * All four callbacks ignore their argument and return true.
     */
    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse response) {
        return true;
    }

    @Override
    public boolean onSetFailed(Throwable ignored) {
        return true;
    }

    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse response) {
        return true;
    }

    @Override
    public boolean onValidateFailed(Throwable ignored) {
        return true;
    }
}
