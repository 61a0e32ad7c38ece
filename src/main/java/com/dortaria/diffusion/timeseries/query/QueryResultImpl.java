/*
 * Represents a time series query result as a re-creatable stream of events, together with the
 * number of events selected and the number held. Each stream() call asks the stored supplier for a
 * fresh stream, which lets merge read the combined events twice. The first pass builds a map of
 * the newest edit per original sequence, and the second, sorted pass emits the events. Merging
 * keeps one event per original sequence, with the latest edit standing in for the original. It
 * produces a value event stream whose two counts are equal, so the merged result reports itself
 * complete.
 */
package com.dortaria.diffusion.timeseries.query;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.java7.Comparators;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.java7.Streams;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import java8.util.Objects;
import java8.util.function.Function;
import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.Stream;

import net.jcip.annotations.Immutable;

/**
 * The implementation of a {@link TimeSeries.QueryResult}.
 *
 */
@Immutable
final class QueryResultImpl<V> implements TimeSeries.QueryResult<V> {

    private final long selectedCount;
    private final long eventCount;
    private final TimeSeries.QueryResult.StreamStructure streamStructure;
    private final Supplier<Stream<TimeSeries.Event<V>>> streamFactory;

    <T> QueryResultImpl(long selectedCount, TimeSeries.QueryResult.StreamStructure streamStructure,
        final List<TimeSeries.Event<T>> values,
        final Function<TimeSeries.Event<T>, TimeSeries.Event<V>> mapping) {
        // The event count is the list size. The mapping is applied anew on every stream() call, so
        // it must give the same result each time it runs.
        this(selectedCount, values.size(), streamStructure, () -> Streams.stream(values).map(mapping));
    }

    /**
     * Orders by original sequence, then by own sequence, so an original comes before its edits and
     * the edits follow in sequence order.
     */
    private static Comparator<TimeSeries.Event<?>> comparingSequenceNumbers() {
        final Comparator<TimeSeries.Event<?>> original = Comparators.comparingLong(e -> e.originalEvent().sequence());
        final Comparator<TimeSeries.Event<?>> actual = Comparators.comparingLong(e -> e.sequence());
        return Comparators.thenComparing(original, actual);
    }

    /**
     * Returns a mapping that replaces each original event by its latest edit
     * and maps every other event to null.
     */
    private static <V> Function<TimeSeries.Event<V>, TimeSeries.Event<V>> replaceWithLatest(
        Stream<TimeSeries.Event<V>> source) {
        // Keyed by original sequence; on a clash the event with the higher sequence wins, and for
        // equal sequences the later one wins. For example, original 5 with edits 8 and 9 maps key
        // 5 to edit 9.
        final Map<Long, TimeSeries.Event<V>> valuesBySequence = source.collect(Collectors.toMap(
            e -> e.originalEvent().sequence(),
            Functions.identity(),
            (a, b) -> a.sequence() <= b.sequence() ? b : a));
        // The function removes an entry once it has emitted it, so later events with the same key
        // map to null and each original sequence yields one event. In sorted order 5, 8, 9, event
        // 5 returns edit 9 and removes key 5, and events 8 and 9 then give null.
        return event -> {
            final long sequence = event.originalEvent().sequence();
            final Long mapKey = new Long(sequence);
            final TimeSeries.Event<V> replacement = valuesBySequence.get(mapKey);
            if (replacement == null) {
                return null;
            }
            final boolean editEvent = event.isEditEvent();
            if (!editEvent) {
                valuesBySequence.remove(mapKey);
                return replacement;
            }
            // With no original present, as with edits 8 and 9 alone, edit 8 is dropped and edit 9
            // matches the replacement and is kept.
            if (event.sequence() == replacement.sequence()) {
                valuesBySequence.remove(mapKey);
                return event;
            }
            return null;
        };
    }

    @SuppressWarnings({"unchecked"})
    private QueryResultImpl(long selectedCount, long eventCount, TimeSeries.QueryResult.StreamStructure streamStructure,
        Supplier<Stream<TimeSeries.Event<V>>> streamFactory) {
        this.selectedCount = selectedCount;
        this.eventCount = eventCount;
        this.streamStructure = streamStructure;
        this.streamFactory = streamFactory;
    }

    @Override
    public boolean isComplete() {
        // True when every selected event is held in this result.
        return selectedCount == eventCount;
    }

    /**
     * Merge this with another {@link TimeSeries.QueryResult}.
     *
     * @param other the other result
     * @return a new combined result
     */
    @Override
    @SuppressWarnings({"synthetic-access"})
    public TimeSeries.QueryResult<V> merge(TimeSeries.QueryResult<V> other) {
        // replaceWithLatest reads its own concatenated stream when it is called, before the sorted
        // stream is consumed. Sorting puts each original ahead of its edits, so the original is
        // the event that gets replaced. Dropped events come out as null and are filtered away.
        final List<TimeSeries.Event<V>> values = Streams.concat(stream(), other.stream())
            .sorted(comparingSequenceNumbers())
            .map(replaceWithLatest(Streams.concat(stream(), other.stream())))
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
        // Both counts are the merged size, so isComplete returns true for the merged result.
        final int eventCount = values.size();
        return new QueryResultImpl<>(eventCount, eventCount,
            TimeSeries.QueryResult.StreamStructure.VALUE_EVENT_STREAM, () -> Streams.stream(values));
    }

    @Override
    public long selectedCount() {
        return selectedCount;
    }

    @Override
    public Stream<TimeSeries.Event<V>> stream() {
        return streamFactory.get();
    }

    @Override
    public TimeSeries.QueryResult.StreamStructure streamStructure() {
        return streamStructure;
    }

    @Override
    public String toString() {
        return "QueryResult selected count=" + selectedCount + " event count=" + eventCount + " structure=" + streamStructure;
    }
}
