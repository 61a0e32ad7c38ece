package com.dortaria.diffusion.client.topics.details.impl;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;

/**
 * Two converters over one code table, differing only in how they treat a byte with no mapping.
 */
public enum TopicTypeCodes {

    /** New codes, with UNKNOWN_TOPIC_TYPE replacement. */
    TOPIC_TYPES(allCodes()
            .unmapped(TopicType.UNKNOWN_TOPIC_TYPE)),
    /** New codes, without a replacement for unmapped codes. */
    TOPIC_TYPES_WITH_UNKNOWN_CODE(allCodes());

    /** Code returned from the server for slave topic. */
    public static final byte SLAVE = 7;
    /** Code returned from the server for stateless topic. */
    public static final byte STATELESS = 1;

    private EnumConverter<TopicType> converter;

    /**
     * Each constant gets its own builder from allCodes, so the unmapped setting on TOPIC_TYPES
     * cannot leak into the other converter.
     */
    private TopicTypeCodes(EnumConverter.Builder<TopicType> builder) {
        converter = builder.build();
    }

    /**
     * Specifies how to map Diffusion code bytes representing TopicTypes to TopicTypes.
     */
    private static EnumConverter.Builder<TopicType> allCodes() {
        // Returns a fresh builder on every call, which the constructor relies on to keep the two
        // converters independent.
        return new EnumConverter.Builder<TopicType>(TopicType.class)
                .bimap((byte) 12, TopicType.ROUTING)
                .bimap((byte) 14, TopicType.BINARY)
                .bimap((byte) 15, TopicType.JSON)
                .bimap((byte) 16, TopicType.TIME_SERIES)
                .bimap((byte) 17, TopicType.STRING)
                .bimap((byte) 18, TopicType.INT64)
                .bimap((byte) 19, TopicType.DOUBLE)
                .bimap((byte) 20, TopicType.RECORD_V2)
                .bimap((byte) 21, TopicType.UNKNOWN_TOPIC_TYPE)
                ;
    }

    public EnumConverter<TopicType> converter() {
        return converter;
    }
}
