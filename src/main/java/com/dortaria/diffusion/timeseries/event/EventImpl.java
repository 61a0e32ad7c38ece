/*
 * Holds one time series event: its own metadata, the metadata of the event it edits, and its
 * value, with the accessors delegating to the metadata. An event counts as an edit only when the
 * two metadata references differ. createEvent therefore collapses equal metadata to a single
 * reference, and isEditEvent, originalEvent and toString rely on that identity check. withValue
 * copies both references unchanged.
 */
package com.dortaria.diffusion.timeseries.event;

import com.dortaria.diffusion.client.features.TimeSeries;

import net.jcip.annotations.Immutable;

/**
 * A time series event, holding its metadata and value.
 *
 */
@Immutable
public final class EventImpl<V> implements TimeSeries.Event<V> {

    private final TimeSeries.EventMetadata metadata;
    /**
     * Same reference as metadata for a non-edit event; otherwise the metadata of the edited event.
     */
    private final TimeSeries.EventMetadata originalEvent;

    private final V value;

    private EventImpl(TimeSeries.EventMetadata metadata, TimeSeries.EventMetadata originalAuthor, V value) {
        this.metadata = metadata;
        this.originalEvent = originalAuthor;
        this.value = value;
    }

    /**
     * Create an event, with the given value and meta data.
     *
     * @param metadata event metadata
     * @param originalMetadata original event metadata
     * @param value event value
     *
     * @param <T> the type of event
     * @return an event instance
     *
     */
    public static <T> EventImpl<T> createEvent(TimeSeries.EventMetadata metadata,
        TimeSeries.EventMetadata originalMetadata, T value) {
        // Equal but distinct original metadata is replaced by the metadata reference itself. For
        // example, two separate records with equal sequence, timestamp and author give a non-edit
        // event. An original with sequence 5 paired with metadata with sequence 8 gives an edit.
        return new EventImpl<>(metadata, originalMetadata.equals(metadata) ? metadata : originalMetadata, value);
    }

    @Override
    public String author() {
        return metadata.author();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EventImpl)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        final EventImpl<V> that = (EventImpl<V>) o;
        // Original metadata is compared field by field through equalMetadata, so it matches
        // whatever EventMetadata implementation either side holds.
        return metadata.equals(that.metadata)
            && EventMetadataImpl.equalMetadata(originalEvent, that.originalEvent)
            && value.equals(that.value());
    }

    @Override
    public int hashCode() {
        int result = metadata.hashCode();
        // Only the original's sequence is hashed, a subset of what equals compares, so equal
        // events still get equal hashes.
        result = 31 * result + Long.hashCode(originalEvent.sequence());
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public boolean isEditEvent() {
        // Reference comparison, which relies on createEvent and withValue sharing the reference
        // for non-edits.
        return metadata != originalEvent;
    }

    @Override
    public TimeSeries.EventMetadata originalEvent() {
        // A non-edit event is its own original, so callers always get metadata to read a sequence
        // from.
        return isEditEvent() ? originalEvent : this;
    }

    @Override
    public long sequence() {
        return metadata.sequence();
    }

    @Override
    public long timestamp() {
        return metadata.timestamp();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(64);
        if (isEditEvent()) {
            sb.append("Edit of [");
            sb.append(originalEvent);
            sb.append("] ");
        }
        sb.append('[');
        sb.append(metadata.toString());
        sb.append("] ");
        sb.append(value);
        return sb.toString();
    }

    @Override
    public V value() {
        return value;
    }

    @Override
    public <T> EventImpl<T> withValue(final T newValue) {
        // Calls the constructor directly and keeps both references, so the edit status is
        // preserved.
        return new EventImpl<>(metadata, originalEvent, newValue);
    }
}
