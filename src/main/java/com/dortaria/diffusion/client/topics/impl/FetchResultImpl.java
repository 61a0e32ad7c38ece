/*
 * Converts a fetch query response into the client-side result. create walks the response's topic
 * results in order, decodes each value to the requested class and attaches that topic's
 * properties. It then wraps the entries in an unmodifiable list together with the response's
 * hasMore flag. Time series values take two steps: they are first decoded as an event, and unless
 * the caller asked for Event or Object, the event's value is then read through the data type
 * registered for the requested class. TopicResultImpl holds one topic's path, type, converted
 * value and properties and provides value-based equality.
 */
package com.dortaria.diffusion.client.topics.impl;

import static com.dortaria.diffusion.client.topics.impl.FetchRequestImpl.TIME_SERIES_DATA_TYPE;

import com.dortaria.diffusion.client.features.TimeSeries.Event;
import com.dortaria.diffusion.client.features.Topics.FetchResult;
import com.dortaria.diffusion.client.features.Topics.FetchResult.TopicResult;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.commands.fetch.FetchQueryResult;
import com.dortaria.diffusion.command.commands.fetch.FetchTopicResult;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.impl.TopicTypeToDataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.details.TopicSpecificationImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A {@link FetchResult}.
 *
 * @param <V> the type fetched values are converted to
 */
@Immutable
final class FetchResultImpl<V> implements FetchResult<V> {

    /**
     * {@link TopicResult} implementation.
     *
     * @param <T> the value type
     */
    @Immutable
    static final class TopicResultImpl<T> implements TopicResult<T> {

        private final String path;
        private final TopicType type;
        private final T value;
        private final Map<String, String> properties;

        TopicResultImpl(
                String path,
                TopicType type,
                T value,
                Map<String, String> properties) {

            this.path = path;
            this.type = type;
            this.value = value;
            this.properties = properties;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }

            // Requires the exact class, so equality stays symmetric. The value is compared
            // null-safely, while path, type and properties are dereferenced directly and must be
            // non-null.
            if (TopicResultImpl.class != obj.getClass()) {
                return false;
            }

            TopicResultImpl<?> other = (TopicResultImpl<?>) obj;
            return path.equals(other.path) &&
                    type.equals(other.type) &&
                    properties.equals(other.properties) &&
                    (value == null ?
                            other.value == null :
                            value.equals(other.value));
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses the same fields as equals, so equal results get equal hashes; a null value
            // contributes 0.
            result = prime * result + path.hashCode();
            result = prime * result + properties.hashCode();
            result = prime * result + type.hashCode();
            result = prime * result + (value == null ? 0 : value.hashCode());
            return result;
        }

        @Override
        public String path() {
            return path;
        }

        @Override
        public TopicSpecification specification() {
            // Builds a new specification on each call from the stored type and properties.
            return new TopicSpecificationImpl(type, properties);
        }

        @Override
        public String toString() {
            return new StringBuilder(100)
                    .append("TopicResult [path=").append(path)
                    .append(", type=").append(type)
                    .append(", value=").append(value)
                    .append(", properties=").append(properties)
                    .append(']')
                    .toString();
        }

        @Override
        public TopicType type() {
            return type;
        }

        @Override
        public T value() {
            return value;
        }

    }

    private final List<TopicResult<V>> results;
    private final boolean hasMore;

    private FetchResultImpl(
            List<TopicResult<V>> results,
            boolean hasMore) {

        this.results = results;
        this.hasMore = hasMore;
    }

    @SuppressWarnings("unchecked")
    static <V> FetchResult<V> create(
            Class<? extends V> valueClass,
            FetchQueryResult response,
            TopicTypeToDataType topicTypeToDataType,
            DataTypes dataTypes) {

        // Properties arrive as a separate list that each topic result refers to by
        // propertiesIndex. When the list is empty, every entry gets an empty map instead.
        final List<Map<String, String>> allProperties = response.properties();
        final List<TopicResult<V>> entries = new ArrayList<>();

        for (FetchTopicResult topicResult : response.results()) {
            final TopicType topicType = topicResult.type();
            final IBytes value = topicResult.value();

            final Object convertedValue;
            // A missing value yields null without consulting any data type.
            if (value == null) {
                convertedValue = null;
            } else {
                if (topicType == TopicType.TIME_SERIES) {
                    final Event<IBytes> event = TIME_SERIES_DATA_TYPE.readValue(value);
                    // Compares by identity: asking for Object or Event returns the decoded event
                    // itself. For any other class, the data type is looked up in dataTypes and
                    // applied to the event's byte value, so the caller gets the payload rather
                    // than the event wrapper.
                    if (valueClass == Object.class || valueClass == Event.class) {
                        convertedValue = event;
                    } else {
                        @SuppressWarnings("rawtypes") DataType dataType = dataTypes.getByClass(valueClass);
                        convertedValue = dataType.readAs(valueClass, event.value());
                    }
                } else {
                    // A non-time-series value is decoded with the data type mapped to its topic
                    // type and read directly as valueClass.
                    convertedValue =
                            topicTypeToDataType.get(topicType).readAs(valueClass, value);
                }
            }

            final int propertiesIndex = topicResult.propertiesIndex();

            // The cast to V is unchecked; it relies on readAs producing an instance of valueClass.
            // Several entries may share one properties map taken from the same index.
            entries.add(new TopicResultImpl<>(
                    topicResult.path(),
                    topicType,
                    (V) convertedValue,
                    allProperties.isEmpty() ?
                            Collections.emptyMap() :
                            allProperties.get(propertiesIndex)));
        }

        // The list is wrapped unmodifiable, so results() can hand it out without copying.
        return new FetchResultImpl<>(Collections.unmodifiableList(entries), response.hasMore());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (FetchResultImpl.class != obj.getClass()) {
            return false;
        }

        FetchResultImpl<?> other = (FetchResultImpl<?>) obj;
        return hasMore == other.hasMore && results.equals(other.results);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (hasMore ? 1231 : 1237);
        result = prime * result + results.hashCode();
        return result;
    }

    @Override
    public boolean isEmpty() {
        return results.isEmpty();
    }

    @Override
    public List<TopicResult<V>> results() {
        return results;
    }

    @Override
    public int size() {
        return results().size();
    }

    @Override
    public String toString() {
        return new StringBuilder(100)
                .append("FetchResult [results=").append(results)
                .append(", hasMore=").append(hasMore)
                .append(']')
                .toString();
    }

}
