package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.DeltaType;
import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.timeseries.datatype.TimeSeriesEventDataType;

import java8.util.function.Consumer;

import org.slf4j.Logger;

/**
 * An implementation of {@link TopicCacheEntry} that performs conversions
 * between data types.
 *
 * @param <T> the data type supported by the cache entry
 */
@InboundThreadOnly
class DataTypeTopicCacheEntry<T> extends TopicCacheEntryImpl {
    private static final Logger LOG = I18nLogger.getLogger(DataTypeTopicCacheEntry.class);

    /**
     * The current topic value.
     */
    private IBytes value;

    /**
     * The data type supported by the cache entry.
     */
    private final DataType<T> dataType;

    /**
     * The data type registry.
     */
    private final DataTypes dataTypes;

    /**
     * Whether the DONT_RETAIN_VALUE property is set to true for the topic.
     */
    private final Boolean dontRetainValue;

    /**
     * Constructor.
     *
     * @param topicPath the topic path
     * @param specification the topic specification
     * @param dataType the data type supported by the topic cache
     * @param dataTypes the {@link DataTypes} instance
     * @param proxies the initial set of stream proxies
     */
    DataTypeTopicCacheEntry(
            String topicPath,
            TopicSpecification specification,
            DataType<T> dataType,
            DataTypes dataTypes,
            ImmutableSet<StreamProxy> proxies) {
        // Streams that cannot read this data type are dropped before the superclass sees them.
        // Time series event streams are kept only when the topic type is TIME_SERIES.
        super(
            topicPath,
            specification,
            proxies.without(proxy -> !isCompatibleStream(dataType, proxy, specification)));

        value = null;
        this.dataType = dataType;
        this.dataTypes = dataTypes;
        // Boolean.valueOf gives true only for "true", ignoring case. An absent property gives
        // false, so the value is retained.
        this.dontRetainValue = Boolean.valueOf(
            specification.getProperties().get("DONT_RETAIN_VALUE"));
    }

    /**
     * The whole event is decoded first, then its value is read as valueClass.
     */
    private static <V, U> V getEventValue(TimeSeriesEventDataType<U> eventDataType, Class<? extends V> valueClass, IBytes value) {
        TimeSeries.Event<U> event = eventDataType.readValue(value);
        return eventDataType.readEventValueAs(valueClass, event);
    }

    @Override
    protected final IBytes currentValue() {
        return value;
    }

    @Override
    public final void handleDelta(
            IBytes delta,
            ImmutableSet<StreamProxy> initialStreamProxies,
            Consumer<StreamProxy> errorNotifier,
            Consumer<StreamProxy> updateResyncedNotifier) {
        // A delta needs a stored value to apply to. When DONT_RETAIN_VALUE is set, handleValue
        // never stores one, so every delta on such a topic ends here.
        if (value == null) {
            LOG.error("TOPIC_CACHE_DELTA_NO_VALUE", this);
            notifyError(
                initialStreamProxies,
                errorNotifier,
                updateResyncedNotifier,
                ErrorReason.COMMUNICATION_FAILURE);
        }
        else {
            // The previous bytes are captured before value is replaced, so listeners receive both
            // old and new.
            IBytes previousValueBytes = value;
            IBytes updatedValueBytes;
            BinaryDelta binaryDelta;
            try {
                // Apply the delta
                @SuppressWarnings ({"rawtypes", "unchecked"})
                DeltaType<T, BinaryDelta> deltaType = (DeltaType) dataType.binaryDeltaType();
                binaryDelta = deltaType.readDelta(delta);
                T previousValue = dataType.readValue(value);
                T updatedValue = deltaType.apply(previousValue, binaryDelta);
                updatedValueBytes = IBytesUtils.toIBytes(dataType.toBytes(updatedValue));
                // The stored value changes only after decode, apply and re-encode have all
                // succeeded. On InvalidDataException it keeps the previous value.
                value = updatedValueBytes;
            }
            catch (InvalidDataException e) {
                LOG.error("TOPIC_CACHE_CANT_APPLY_DELTA", this, e);
                notifyError(
                    initialStreamProxies,
                    errorNotifier,
                    updateResyncedNotifier,
                    ErrorReason.INVALID_DATA);
                // After an error no delta notification is sent.
                return;
            }

            // Notify listeners
            notifyDelta(
                delta,
                binaryDelta,
                previousValueBytes,
                updatedValueBytes,
                initialStreamProxies,
                errorNotifier,
                updateResyncedNotifier);
        }
    }

    /**
     * Listeners are notified with this.value as the previous value before it is overwritten, so
     * this order must be kept. With DONT_RETAIN_VALUE set, the previous value stays null on every
     * call.
     */
    @Override
    public final void  handleValue(
            IBytes value,
            ImmutableSet<StreamProxy> initialStreamProxies,
            Consumer<StreamProxy> errorNotifier,
            Consumer<StreamProxy> updateResyncedNotifier) {
        // Notify subscribers
        notifyValue(
            value,
            this.value,
            value,
            initialStreamProxies,
            errorNotifier,
            updateResyncedNotifier);

        // Store the new value if needed
        if (!dontRetainValue) {
            this.value = value;
        }
    }

    @Override
    protected final <V> void valueStreamOnDelta(
            ValueStreamProxy<V> proxy,
            String topicPath,
            TopicSpecification specification,
            BinaryDelta updateDelta,
            IBytes previousValue,
            IBytes newValue) {
        final Class<? extends V> valueClass = proxy.getValueClass();
        final V oldValue;
        final V newValueParam;
        try {
            // There are three paths. A plain value stream on a time series topic gets the event's
            // value. An event stream builds an event type from its own event value class. Any
            // other stream reads through this entry's data type.
            if (isDeserializeAsTimeSeriesEvent(dataType, proxy)) {
                TimeSeriesEventDataType<?> eventDataType = (TimeSeriesEventDataType<?>) dataType;
                oldValue = getEventValue(eventDataType, valueClass, previousValue);
                newValueParam = getEventValue(eventDataType, valueClass, newValue);
            }
            else {
                DataType<?> type;
                if (proxy instanceof TimeSeriesEventStreamProxy) {
                    Class<?> eventValueClass = ((TimeSeriesEventStreamProxy<?>) proxy).getEventValueClass();
                    type = TimeSeriesEventDataType.create(dataTypes.getByClass(eventValueClass));
                }
                else {
                    type = dataType;
                }
                oldValue = type.readAs(valueClass, previousValue);
                newValueParam = type.readAs(valueClass, newValue);
            }
        }
        catch (IllegalArgumentException | InvalidDataException e) {
            // A conversion failure affects only this proxy. It gets onError with INVALID_DATA and
            // no onDelta.
            if (LOG.isErrorEnabled()) {
                LOG.error("TOPIC_CACHE_CANT_CONVERT_VALUE", valueClass, getTopicPath(), e);
            }
            proxy.onError(ErrorReason.INVALID_DATA);
            return;
        }

        // Notify this listener
        proxy.onDelta(
            topicPath,
            specification,
            updateDelta,
            oldValue,
            newValueParam);
    }

    @Override
    protected final <V> void valueStreamOnValue(
            ValueStreamProxy<V> proxy,
            String topicPath,
            TopicSpecification specification,
            IBytes previousValue,
            IBytes newValue) {
        final Class<? extends V> valueClass = proxy.getValueClass();
        final V oldValue;
        final V newValueParam;
        try {
            if (isDeserializeAsTimeSeriesEvent(dataType, proxy)) {
                TimeSeriesEventDataType<?> eventDataType = (TimeSeriesEventDataType<?>) dataType;
                // previousValue is null for the first value, or whenever values are not retained,
                // and is then passed on as null.
                oldValue =
                    previousValue == null
                        ? null
                        : getEventValue(eventDataType, valueClass, previousValue);
                newValueParam = getEventValue(eventDataType, valueClass, newValue);
            }
            else {
                DataType<?> type;
                if (proxy instanceof TimeSeriesEventStreamProxy) {
                    Class<?> eventValueClass = ((TimeSeriesEventStreamProxy<?>) proxy).getEventValueClass();
                    type = TimeSeriesEventDataType.create(dataTypes.getByClass(eventValueClass));
                }
                else {
                    type = dataType;
                }
                oldValue =
                    previousValue == null
                        ? null
                        : type.readAs(valueClass, previousValue);
                newValueParam = type.readAs(valueClass, newValue);
            }
        }
        catch (IllegalArgumentException | InvalidDataException e) {
            // As in valueStreamOnDelta, only this proxy is told of the failure, and onValue is
            // skipped.
            if (LOG.isErrorEnabled()) {
                LOG.error("TOPIC_CACHE_CANT_CONVERT_VALUE", valueClass, getTopicPath(), e);
            }
            proxy.onError(ErrorReason.INVALID_DATA);
            return;
        }

        // Notify this listener
        proxy.onValue(
            topicPath,
            specification,
            oldValue,
            newValueParam);
    }

    /**
     * @param <V> the type of value requested by the proxy
     * @param dataType the data type corresponding to the cache entry
     * @param proxy the proxy to check
     * @return {@code true} if the stream proxy can be notified; otherwise, {@code false}
     */
    private static <V> boolean isCompatibleStream(DataType<?> dataType, ValueStreamProxy<V> proxy) {
        // The argument's static type is DataType<?>, so the time series overload is only reached
        // through this runtime check.
        if (dataType instanceof TimeSeriesEventDataType) {
            return isCompatibleStream((TimeSeriesEventDataType<?>) dataType, proxy);
        }
        else {
            return dataType.canReadAs(proxy.getValueClass());
        }
    }

    /**
     * @param <V> the type of value requested by the proxy
     * @param dataType the data type corresponding to the cache entry
     * @param proxy the proxy to check
     * @return {@code true} if the stream proxy can be notified; otherwise, {@code false}
     */
    private static <V> boolean isCompatibleStream(TimeSeriesEventDataType<?> dataType, ValueStreamProxy<V> proxy) {
        return dataType.canReadEventValueAs(proxy.getValueClass());
    }

    /**
     * @param <V> the type of value requested by the proxy
     * @param proxy the proxy to use
     * @param specification the topic specification
     * @return {@code true} if the stream proxy can be notified; otherwise, {@code false}
     */
    @Override
    protected <V> boolean isCompatibleStream(ValueStreamProxy<V> proxy, TopicSpecification specification) {
        return isCompatibleStream(dataType, proxy);
    }

    /**
     * @param proxy the proxy to use
     * @param <V> the type of value requested by the proxy
     * @return {@code true} if the stream proxy should be deserialized as a time series event;
     * otherwise, {@code false}
     */
    private static <V> boolean isDeserializeAsTimeSeriesEvent(DataType<?> dataType, ValueStreamProxy<V> proxy) {
        // Event stream proxies receive whole events. Other value streams on a time series topic
        // receive the event's value.
        return dataType instanceof TimeSeriesEventDataType && !(proxy instanceof TimeSeriesEventStreamProxy);
    }

    private static boolean isCompatibleStream(DataType<?> dt, StreamProxy proxy, TopicSpecification specification) {
        if (proxy instanceof TimeSeriesEventStreamProxy) {
            return specification.getType() == TopicType.TIME_SERIES;
        }
        else if (proxy instanceof ValueStreamProxy) {
            return isCompatibleStream(dt, (ValueStreamProxy<?>) proxy);
        }

        // Streams that are neither value streams nor time series event streams are always
        // accepted.
        return true;
    }
}
