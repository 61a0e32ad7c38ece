package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;

import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;

/**
 * Update topics.
 */
public interface TopicUpdate extends Feature {

    <T> CompletableFuture<?> set(String path, Class<T> valueClass, T value);

    <T> CompletableFuture<?> set(String path, Class<T> valueClass, T value, UpdateConstraint constraint);

    /**
     * Create the topic if there is none, then set its value.
     *
     * @param path the topic path
     * @param specification the specification of the topic to create
     * @param valueClass the value class
     * @param value the value
     * @param <T> the value type
     * @return whether the topic was created
     */
    <T> CompletableFuture<TopicCreationResult> addAndSet(
        String path,
        TopicSpecification specification,
        Class<T> valueClass,
        T value);

    <T> CompletableFuture<TopicCreationResult> addAndSet(
        String path,
        TopicSpecification specification,
        Class<T> valueClass,
        T value,
        UpdateConstraint constraint);

    /**
     * @param path a JSON topic
     * @param patch an RFC 6902 JSON patch
     * @return the result
     */
    CompletableFuture<JsonPatchResult> applyJsonPatch(String path, String patch);

    CompletableFuture<JsonPatchResult> applyJsonPatch(String path, String patch, UpdateConstraint constraint);

    <T> UpdateStream<T> createUpdateStream(String path, Class<T> valueClass);

    <T> UpdateStream<T> createUpdateStream(String path, Class<T> valueClass, UpdateConstraint constraint);

    <T> UpdateStream<T> createUpdateStream(String path, TopicSpecification specification, Class<T> valueClass);

    <T> UpdateStream<T> createUpdateStream(
        String path,
        TopicSpecification specification,
        Class<T> valueClass,
        UpdateConstraint constraint);

    UpdateStream.Builder newUpdateStreamBuilder();

    /**
     * The result of applying a JSON patch.
     */
    interface JsonPatchResult {
        /**
         * @return the index of the operation that failed, empty if the patch was applied
         */
        Optional<Integer> failedOperation();
    }

    /**
     * The JSON patch was not valid.
     */
    final class InvalidPatchException extends SessionException {

        private static final long serialVersionUID = 2463178216231624542L;

        public InvalidPatchException(String message) {
            super(message);
        }
    }

    /**
     * The JSON patch could not be applied.
     */
    final class FailedPatchException extends SessionException {

        private static final long serialVersionUID = -7042347626834052364L;

        public FailedPatchException(String message) {
            super(message);
        }
    }
}
