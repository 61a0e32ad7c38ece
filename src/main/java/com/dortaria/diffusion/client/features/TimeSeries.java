package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.datatype.Bytes;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Stream;

/**
 * Append to, edit and query time series topics.
 */
public interface TimeSeries extends Feature {

    <V> CompletableFuture<EventMetadata> append(String topicPath, Class<V> valueClass, V value);

    <V> CompletableFuture<EventMetadata> append(String topicPath, Class<V> valueClass, V value, Instant timestamp);

    /**
     * @param topicPath the topic
     * @param originalSequence the sequence number of the event to edit
     * @param valueClass the value class
     * @param value the new value
     * @param <V> the value type
     * @return the metadata of the edit event
     */
    <V> CompletableFuture<EventMetadata> edit(String topicPath, long originalSequence, Class<V> valueClass, V value);

    /**
     * @return the default query: all values, read as {@link Bytes}
     */
    RangeQuery<Bytes> rangeQuery();

    /**
     * The metadata of an event.
     */
    interface EventMetadata {

        long sequence();

        /**
         * @return the time of the event, in milliseconds since the epoch
         */
        long timestamp();

        /**
         * @return the principal that created the event
         */
        String author();
    }

    /**
     * An event of a time series.
     *
     * @param <V> the value type
     */
    interface Event<V> extends EventMetadata {

        V value();

        /**
         * @return whether the event edits an earlier one
         */
        boolean isEditEvent();

        /**
         * @return the metadata of the event an edit event edits, or this event's own metadata
         */
        EventMetadata originalEvent();

        /**
         * @param newValue a value
         * @param <T> its type
         * @return the event with the value replaced
         */
        <T> Event<T> withValue(T newValue);
    }

    /**
     * A query of a range of a time series; each method returns a new query.
     *
     * @param <V> the type of the event values
     */
    interface RangeQuery<V> {

        RangeQuery<V> forValues();

        RangeQuery<V> forEdits();

        RangeQuery<V> editRange();

        RangeQuery<V> allEdits();

        RangeQuery<V> latestEdits();

        RangeQuery<V> from(long sequence);

        RangeQuery<V> from(Instant instant);

        RangeQuery<V> from(Date date);

        RangeQuery<V> fromStart();

        RangeQuery<V> fromLast(long count);

        RangeQuery<V> fromLast(Duration timeSpan);

        RangeQuery<V> fromLastMillis(long timeSpan);

        RangeQuery<V> to(long sequence);

        RangeQuery<V> to(Instant instant);

        RangeQuery<V> to(Date date);

        RangeQuery<V> toStart();

        RangeQuery<V> next(long count);

        RangeQuery<V> next(Duration timeSpan);

        RangeQuery<V> nextMillis(long timeSpan);

        RangeQuery<V> previous(long count);

        RangeQuery<V> previous(Duration timeSpan);

        RangeQuery<V> previousMillis(long timeSpan);

        RangeQuery<V> untilLast(long count);

        RangeQuery<V> untilLast(Duration timeSpan);

        RangeQuery<V> untilLastMillis(long timeSpan);

        RangeQuery<V> limit(long count);

        /**
         * @param valueClass the class to read the event values as
         * @param <T> the value type
         * @return the query with the value type changed
         */
        <T> RangeQuery<T> as(Class<T> valueClass);

        /**
         * @param topicPath a time series topic
         * @return the events of the topic that the query selects
         */
        CompletableFuture<QueryResult<V>> selectFrom(String topicPath);
    }

    /**
     * The events a range query selected.
     *
     * @param <V> the type of the event values
     */
    interface QueryResult<V> {

        /**
         * @return how many events the query selected, which may be more than were returned
         */
        long selectedCount();

        /**
         * @return whether every selected event was returned
         */
        boolean isComplete();

        Stream<Event<V>> stream();

        StreamStructure streamStructure();

        /**
         * @param other a result of the same query
         * @return the events of both
         */
        QueryResult<V> merge(QueryResult<V> other);

        /**
         * How the events of a result relate to each other.
         */
        enum StreamStructure {
            /** Original events and edits, in sequence order. */
            EDIT_EVENT_STREAM,
            /** The current value of each original event, in sequence order. */
            VALUE_EVENT_STREAM
        }
    }

    /**
     * The event to edit does not exist.
     */
    final class NoSuchEventException extends SessionException {

        private static final long serialVersionUID = 6049816347651128925L;

        public NoSuchEventException(String message) {
            super(message);
        }
    }
}
