/*
 * Terminal state for a stream that can no longer be used but still has a last value to report.
 * Every set and validate call returns the same future, which the constructor fails once with an
 * InvalidUpdateStreamException wrapping the given cause. get returns the captured value.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.InvalidUpdateStreamException;
import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Invalid {@link UpdateStreamImpl} state that keeps the last known value. Set and validate calls
 * return a future that has failed with an {@link InvalidUpdateStreamException}.
 */
@Immutable
final class InvalidSetStream<T> implements InternalUpdateStream<T> {

    /**
     * One future is shared by every caller, so all of them observe the same failure.
     */
    private final CompletableFuture<TopicCreationResult> result = new CompletableFuture<>();

    private final T currentValue;

    InvalidSetStream(Throwable exception, T currentValue) {
        result.completeExceptionally(
            new InvalidUpdateStreamException(exception));
        this.currentValue = currentValue;
    }

    @Override
    public T get() {
        return currentValue;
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
