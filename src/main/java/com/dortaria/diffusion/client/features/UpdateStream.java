package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;

import java8.util.concurrent.CompletableFuture;

/**
 * Updates one topic with a sequence of values; after the first, only the differences are sent.
 *
 * @param <T> the value type
 */
public interface UpdateStream<T> {

    /**
     * @param value the new value
     * @return a future completed when the server has applied the value
     */
    CompletableFuture<TopicCreationResult> set(T value);

    /**
     * @return the last value set, or null
     */
    T get();

    /**
     * Check that the stream is still valid; its constraint is checked again.
     *
     * @return a future completed if the stream is valid
     */
    CompletableFuture<TopicCreationResult> validate();

    /**
     * Builds update streams.
     */
    interface Builder {

        Builder constraint(UpdateConstraint constraint);

        /**
         * @param specification the specification of the topic to create if there is none
         * @return this builder
         */
        Builder specification(TopicSpecification specification);

        /**
         * @return this builder with its defaults
         */
        Builder reset();

        /**
         * @param path the topic path
         * @param valueClass the value class
         * @param <T> the value type
         * @return the stream
         */
        <T> UpdateStream<T> build(String path, Class<T> valueClass);
    }
}
