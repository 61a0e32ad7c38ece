package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.timeseries.datatype.TimeSeriesEventDataType;

/**
 * A {@link TopicCacheEntry} for time series.
 *
 * @param <T> the type contained in the time series.
 */
@InboundThreadOnly
final class TimeSeriesTopicCacheEntry<T> extends DataTypeTopicCacheEntry<TimeSeries.Event<T>> {

    /**
     * The data type of the events inside the time series.
     */
    private final DataType<T> eventValueType;

    /**
     * Constructor.
     *
     * @param topicPath the path of the topic.
     * @param specification the topic specification.
     * @param eventValueType the data type of the time series values.
     * @param dataTypes the data types.
     * @param streams the streams initially attached to the topic.
     */
    /* package */ TimeSeriesTopicCacheEntry(
        String topicPath,
        TopicSpecification specification,
        DataType<T> eventValueType,
        DataTypes dataTypes,
        ImmutableSet<StreamProxy> streams) {

        // The constructor cannot call instance methods before super returns, so the initial
        // streams are filtered with the static check. Time series event proxies are kept only if
        // the topic type is TIME_SERIES and the event value type can be read as their value class.
        // All other proxies are kept.
        super(
            topicPath,
            specification,
            TimeSeriesEventDataType.create(eventValueType),
            dataTypes,
            streams.without(stream -> stream instanceof TimeSeriesEventStreamProxy &&
                !isCompatibleStream(eventValueType, stream, specification)));
        // This is assigned after super returns, and the instance override below reads it.
        this.eventValueType = eventValueType;
    }

    private static boolean isCompatibleStream(
        DataType<?> type, StreamProxy stream, TopicSpecification specification) {

        // Proxies that are not time series event proxies always pass this check.
        return !(stream instanceof TimeSeriesEventStreamProxy) ||
            specification.getType() == TopicType.TIME_SERIES &&
            isCompatibleTimeSeriesEventStreamProxy(type, (TimeSeriesEventStreamProxy<?>) stream);
    }

    private static <V> boolean isCompatibleTimeSeriesEventStreamProxy(
        DataType<?> proposedDataType, TimeSeriesEventStreamProxy<V> stream) {

        return proposedDataType.canReadAs(stream.getEventValueClass());
    }

    @Override
    protected <V> boolean isCompatibleStream(ValueStreamProxy<V> stream, TopicSpecification specification) {
        // Unlike the constructor filter, this check does not look at the topic type. Only the
        // readability of the event value type is tested.
        if (stream instanceof TimeSeriesEventStreamProxy) {
            return isCompatibleTimeSeriesEventStreamProxy(this.eventValueType, (TimeSeriesEventStreamProxy<?>) stream);
        }
        return super.isCompatibleStream(stream, specification);
    }

}
