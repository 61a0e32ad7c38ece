package com.dortaria.diffusion.datatype.impl;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;

import java.util.EnumMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Maps each topic type to the data type of its values.
 */
@Immutable
public final class TopicTypeToDataType {

    private final Map<TopicType, DataType<?>> map = new EnumMap<>(TopicType.class);

    /**
     * Constructor.
     *
     * @param dataTypes the data types
     */
    public TopicTypeToDataType(DataTypes dataTypes) {
        map.put(TopicType.JSON, dataTypes.json());
        map.put(TopicType.BINARY, dataTypes.binary());
        map.put(TopicType.RECORD_V2, dataTypes.recordV2());
        map.put(TopicType.DOUBLE, dataTypes.doubleFloat());
        map.put(TopicType.INT64, dataTypes.int64());
        map.put(TopicType.STRING, dataTypes.string());
    }

    /**
     * @param topicType a topic type
     * @return the data type of its values; null for topic types without one, such as time series
     */
    public DataType<?> get(TopicType topicType) {
        return map.get(topicType);
    }
}
