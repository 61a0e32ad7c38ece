package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.threads.InboundThreadOnly;

/**
 * A proxy for a stream of time series events whose values are read as a given class.
 *
 * @param <V> the event value type
 */
@InboundThreadOnly
final class TimeSeriesEventStreamProxy<V> extends ValueStreamProxy<TimeSeries.Event<V>> {

    private final Class<? extends V> eventValueClass;

    @SuppressWarnings({"unchecked", "rawtypes"})
    TimeSeriesEventStreamProxy(
            Class<? extends V> eventValueClass,
            Topics.ValueStream<TimeSeries.Event<V>> stream) {
        super((Class) TimeSeries.Event.class, stream);
        this.eventValueClass = eventValueClass;
    }

    /**
     * @return the class the event values are read as
     */
    Class<? extends V> getEventValueClass() {
        return eventValueClass;
    }
}
