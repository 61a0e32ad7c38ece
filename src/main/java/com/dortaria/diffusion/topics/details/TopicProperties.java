package com.dortaria.diffusion.topics.details;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Modeled properties for a topic.
 *
 */
@Immutable
public final class TopicProperties {

    /**
     * The keys to filter out from a string map.
     */
    private static final Set<String> FILTERED_KEYS =
        new HashSet<String>();

    static {
        // These names have no Key constant. createFrom skips them because Key.valueOf would throw
        // for them.
        FILTERED_KEYS.add("TIDY_ON_UNSUBSCRIBE");
        FILTERED_KEYS.add("_VIEW");
    }

    /**
     * The enumeration of property keys.
     */
    public enum Key {
        /**
         * Indicates that subscribing clients should receive value updates only;
         * meta data property updates should not be sent.
         */
        PUBLISH_VALUES_ONLY,

        /**
         * Indicates that the topic should validate updated values.
         */
        VALIDATE_VALUES,

        /**
         * The value type for events in a time series.
         */
        TIME_SERIES_EVENT_VALUE_TYPE,

        /**
         * The range of events to retain for a time series.
         */
        TIME_SERIES_RETAINED_RANGE,

        /**
         * The range of events to deliver on a new time series subscription.
         */
        TIME_SERIES_SUBSCRIPTION_RANGE,

        /**
         * The schema name for a topic value.
         */
        SCHEMA,

        /**
         * Indicates the last updated value should not be retained by the topic.
         */
        DONT_RETAIN_VALUE,

        /**
         * Indicates the topic should exist even when there are no subscribers.
         */
        PERSISTENT,

        /**
         * The removal policy for the topic.
         */
        REMOVAL,

        /**
         * The creator of the topic.
         */
        _CREATOR,

        /**
         * The conflation strategy for the topic.
         */
        CONFLATION,

        /**
         * The owner of the topic.
         */
        OWNER
    }


    /** An empty topic property set. */
    public static final TopicProperties NONE =
        new TopicProperties(Collections.<Key, String> emptyMap());


    /*
     * The internal map of topic properties.
     */
    private final Map<Key, String> thePropertyMap;


    /**
     * Constructor.
     *
     * @param initialMap initial map
     */
    public TopicProperties(final Map<Key, String> initialMap) {

        // The map is stored as given and is not copied. getPropertyMap returns this same map, so
        // changes made to it through the caller's reference show up in this instance.
        thePropertyMap = initialMap;
    }


    /**
     * Create topic properties from a string map.
     *
     * @param stringMap the string map with keys corresponding to key names
     * @return a newly created topic properties instance
     */
    public static TopicProperties createFrom(
            final Map<String, String> stringMap) {

        final Map<Key, String> propertiesMap =
                new HashMap<TopicProperties.Key, String>();

        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            String key = entry.getKey();
            if (!FILTERED_KEYS.contains(key)) {
                // Any other name that is not a Key constant, such as "COMPRESSION" or "PRIORITY",
                // makes valueOf throw IllegalArgumentException. A null key throws
                // NullPointerException.
                propertiesMap.put(Key.valueOf(key), entry.getValue());
            }
        }

        return new TopicProperties(propertiesMap);
    }


    /**
     * Returns the properties as a string map.
     *
     * @return map modeled as a string map
     */
    public Map<String, String> asStringMap() {

        // Each call builds a new mutable map, so changes to the result do not reach this instance.
        Map<String, String> stringMap = new HashMap<String, String>();
        for (Map.Entry<Key, String> entry : thePropertyMap.entrySet()) {
            stringMap.put(entry.getKey().name(), entry.getValue());
        }

        return stringMap;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {

        if (obj == null) {
            return false;
        }

        // The class is compared exactly. The class is final, so this accepts only TopicProperties
        // instances.
        if (!TopicProperties.class.equals(obj.getClass())) {
            return false;
        }

        TopicProperties other = (TopicProperties) obj;
        return thePropertyMap.equals(other.thePropertyMap);
    }

    /**
     * @return the internal map of properties.
     */
    public Map<Key, String> getPropertyMap() {

        return thePropertyMap;
    }


    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        return thePropertyMap.hashCode();
    }


    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        return thePropertyMap.toString();
    }


}
