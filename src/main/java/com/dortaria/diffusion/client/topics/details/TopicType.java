package com.dortaria.diffusion.client.topics.details;

/**
 * The type of a topic.
 */
public enum TopicType {
    /**
     * Type used for routing topics, whether "sticky" or "stateless", that act as a level in the topic hierarchy so that
     * the topics below it are named in accordance with it.
     *
     * @deprecated routing topics are deprecated
     */
    @Deprecated
    ROUTING,
    /**
     * Type used for JSON topics that allows these topics to be managed by JSON values.
     */
    JSON,
    /**
     * Type used for topics that allow binary values to be managed.
     */
    BINARY,
    /**
     * Type used for topics that allow records (of text) to be managed.
     */
    RECORD_V2,
    /**
     * Type used for topics that allow double precision values to be managed.
     */
    DOUBLE,
    /**
     * Type used for topics that allow integral values to be managed.
     */
    INT64,
    /**
     * Type used for topics that allow string values to be managed.
     */
    STRING,
    /**
     * Type used for topics that allow for bespoke time-series data.
     */
    TIME_SERIES,
    /**
     * Indicates that the specific topic type is to remain unknown.
     */
    UNKNOWN_TOPIC_TYPE
}
