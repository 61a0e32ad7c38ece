/*
 * Holds an immutable topic specification: a topic type plus a string property map kept in
 * normalised form for that type. A static table maps each type to the property keys it accepts,
 * each with a normaliser. A normaliser returns the canonical value, or null when the value equals
 * the key's default. Construction through the public constructor drops keys the type does not
 * accept and drops default values. The with and without methods copy the map, change it, and build
 * a new instance. Equality is by type and property map against any TopicSpecification.
 */
package com.dortaria.diffusion.topics.details;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.collections.ImmutableSet;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import java8.util.Objects;
import java8.util.function.Function;

import net.jcip.annotations.Immutable;

/**
 * An implementation of {@link TopicSpecification} that may be used by clients
 * to manipulate topic properties.
 *
 */
@Immutable
public class TopicSpecificationImpl implements TopicSpecification {
    /**
     * Creator property identifier.
     */
    public static final String CREATOR = "_CREATOR";

    /**
     * View property identifier.
     */
    public static final String VIEW = "_VIEW";

    /**
     * Valid property keys.
     */
    private static final ImmutableSet<String> SUPPORTED_KEYS =
        ImmutableSet.of(
                "COMPRESSION",
                "CONFLATION",
                CREATOR,
                "DONT_RETAIN_VALUE",
                "OWNER",
                "PERSISTENT",
                "PRIORITY",
                "PUBLISH_VALUES_ONLY",
                "REMOVAL",
                "SCHEMA",
                "TIDY_ON_UNSUBSCRIBE",
                "TIME_SERIES_EVENT_VALUE_TYPE",
                "TIME_SERIES_SUBSCRIPTION_RANGE",
                "TIME_SERIES_RETAINED_RANGE",
                "VALIDATE_VALUES",
                VIEW);

    /**
     * A topic specification for an unknown topic type.
     */
    public static final TopicSpecification UNKNOWN_TOPIC_TYPE_SPECIFICATION =
        new TopicSpecificationImpl(TopicType.UNKNOWN_TOPIC_TYPE);

    /**
     * Map from topic type to normalizers.
     */
    private static final EnumMap<TopicType, Map<String, Normaliser>>
        NORMALIZERS = new EnumMap<TopicType, Map<String, Normaliser>>(
                        TopicType.class);

    static {
        // Keys in SUPPORTED_KEYS that have no entry here are _CREATOR, OWNER, PRIORITY, REMOVAL,
        // SCHEMA and _VIEW. When a type keeps one of them, normalisersWithout gives it an identity
        // normaliser.
        Map<String, Normaliser> allNormalizers =
            new HashMap<String, Normaliser>();
        // For example, "LOW" normalises to null and is dropped as the default, while "High" is
        // stored as "high".
        allNormalizers.put(
                "COMPRESSION",
                normaliseLowerCaseWithDefault("low"));
        allNormalizers.put(
                "CONFLATION",
                normaliseLowerCaseWithDefault("conflate"));
        // Boolean.valueOf is true only for "true" in any letter case. Any other text, such as
        // "yes", counts as false and is dropped as the default.
        allNormalizers.put(
                "DONT_RETAIN_VALUE",
                (v) -> normaliseBooleanDefaultFalse(v));
        // PERSISTENT defaults to true, so only a value that does not parse as true is kept, and it
        // is stored as "false".
        allNormalizers.put(
                "PERSISTENT",
                (v) -> normaliseBooleanDefaultTrue(v));
        allNormalizers.put(
                "PUBLISH_VALUES_ONLY",
                (v) -> normaliseBooleanDefaultFalse(v));
        allNormalizers.put(
                "TIDY_ON_UNSUBSCRIBE",
                (v) -> normaliseBooleanDefaultFalse(v));
        // These time series values have no default, so they are always kept, lowercased.
        allNormalizers.put(
                "TIME_SERIES_EVENT_VALUE_TYPE",
                (v) -> v.toLowerCase());
        allNormalizers.put(
                "TIME_SERIES_RETAINED_RANGE",
                (v) -> v.toLowerCase());
        allNormalizers.put(
                "TIME_SERIES_SUBSCRIPTION_RANGE",
                (v) -> v.toLowerCase());
        allNormalizers.put(
                "VALIDATE_VALUES",
                (v) -> normaliseBooleanDefaultFalse(v));

        // String, JSON and binary topics accept every supported key except SCHEMA and the three
        // time series keys.
        Map<String, Normaliser> newMap =
                normalisersWithout(
                        allNormalizers,
                        "SCHEMA",
                        "TIME_SERIES_EVENT_VALUE_TYPE",
                        "TIME_SERIES_RETAINED_RANGE",
                        "TIME_SERIES_SUBSCRIPTION_RANGE");
        // One map instance is shared by these three types and must not be changed after this
        // point.
        NORMALIZERS.put(TopicType.STRING, newMap);
        NORMALIZERS.put(TopicType.JSON, newMap);
        NORMALIZERS.put(TopicType.BINARY, newMap);

        // Double and int64 topics additionally reject COMPRESSION and PUBLISH_VALUES_ONLY.
        newMap =
                normalisersWithout(
                        allNormalizers,
                        "COMPRESSION",
                        "PUBLISH_VALUES_ONLY",
                        "SCHEMA",
                        "TIME_SERIES_EVENT_VALUE_TYPE",
                        "TIME_SERIES_RETAINED_RANGE",
                        "TIME_SERIES_SUBSCRIPTION_RANGE");
        NORMALIZERS.put(TopicType.DOUBLE, newMap);
        NORMALIZERS.put(TopicType.INT64, newMap);

        // RECORD_V2 keeps SCHEMA, which passes through the identity normaliser unchanged.
        newMap =
                normalisersWithout(
                        allNormalizers,
                        "TIME_SERIES_EVENT_VALUE_TYPE",
                        "TIME_SERIES_RETAINED_RANGE",
                        "TIME_SERIES_SUBSCRIPTION_RANGE");
        NORMALIZERS.put(TopicType.RECORD_V2, newMap);

        newMap =
                normalisersWithout(
                        allNormalizers,
                        "CONFLATION",
                        "DONT_RETAIN_VALUE",
                        "SCHEMA");
        // Time series topics get their own CONFLATION default, so "off" is dropped and "conflate"
        // is stored.
        newMap.put(
                "CONFLATION",
                normaliseLowerCaseWithDefault("off"));
        NORMALIZERS.put(TopicType.TIME_SERIES, newMap);

        // Routing topics reject, among other keys, the value retention, validation, schema, time
        // series and view keys.
        newMap =
                normalisersWithout(
                        allNormalizers,
                        "DONT_RETAIN_VALUE",
                        "PUBLISH_VALUES_ONLY",
                        "SCHEMA",
                        "TIME_SERIES_EVENT_VALUE_TYPE",
                        "TIME_SERIES_RETAINED_RANGE",
                        "TIME_SERIES_SUBSCRIPTION_RANGE",
                        "VALIDATE_VALUES",
                        VIEW);
        NORMALIZERS.put(TopicType.ROUTING, newMap);

        // With an empty map, every property is dropped for an unknown type, and withProperty
        // always falls through to withoutProperties.
        NORMALIZERS.put(TopicType.UNKNOWN_TOPIC_TYPE, Collections.emptyMap());
    }

    /**
     * Create a topic specification of a particular type with no properties.
     *
     * @param type The type of topic
     */
    public TopicSpecificationImpl(TopicType type) {
        // No properties means nothing to filter, so the private constructor is used directly.
        this(Collections.emptyMap(), type);
    }

    /**
     * Constructor.
     *
     * @param type The type of topic.
     * @param properties The properties.
     */
    public TopicSpecificationImpl(TopicType type,
            Map<String, String> properties) {
        // Unlike withProperty, keys the type does not accept are silently dropped here instead of
        // being rejected.
        this(filterProperties(type, properties), type);
    }

    /**
     * Only checks membership in SUPPORTED_KEYS. A null key raises NullPointerException and an
     * unknown key raises IllegalArgumentException. Whether the type accepts the key is decided
     * later by its normalisers.
     */
    private static String checkKey(String key) {
        if (!SUPPORTED_KEYS.contains(Objects.requireNonNull(key, "property key is null"))) {
            throw new IllegalArgumentException(
                    "invalid key '" + key + "'");
        }

        return key;
    }

    private static Map<String, String> filterProperties(TopicType type,
        Map<String, String> properties) {
        if (properties.isEmpty()) {
            return Collections.emptyMap();
        } else {
            Map<String, Normaliser> normalisers = NORMALIZERS.get(type);

            Map<String, String> result = new HashMap<String, String>(
                    properties.size());
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                String key = entry.getKey();
                String normalisedValue =
                        filterProperty(
                                normalisers,
                                key,
                                entry.getValue());
                // A null means the key is not accepted for this type or the value is the default.
                // For example, DOUBLE with {PERSISTENT=TRUE, COMPRESSION=high} drops both entries
                // and yields the empty map.
                if (normalisedValue != null) {
                    result.put(key, normalisedValue);
                }
            }

            // The result is wrapped as unmodifiable so getProperties can hand out the stored map
            // directly.
            return result.isEmpty() ? Collections.emptyMap() :
                Collections.unmodifiableMap(result);
        }
    }

    private static String filterProperty(Map<String, Normaliser> normalisers,
        String key, String value) {
        Normaliser normaliser = normalisers.get(key);

        // Returns null both for an unaccepted key and for a default value, and callers treat the
        // two cases the same.
        return normaliser != null ? normaliser.apply(value) : null;
    }

    private static String normaliseBooleanDefaultFalse(String value) {
        return Boolean.valueOf(value) ? "true" : null;
    }

    private static String normaliseBooleanDefaultTrue(String value) {
        return Boolean.valueOf(value) ? null : "false";
    }

    /**
     * The comparison with the default ignores case, and any other value is stored lowercased.
     */
    private static Normaliser normaliseLowerCaseWithDefault(String defaultValue) {
        return (value) -> {
            return defaultValue.equalsIgnoreCase(value) ? null :
                value.toLowerCase();
        };
    }

    private static Map<String, Normaliser> normalisersWithout(
        Map<String, Normaliser> all, String... without) {
        Map<String, Normaliser> result =
                new HashMap<String, TopicSpecificationImpl.Normaliser>();
        // Builds a normaliser for each supported key not listed in without, taking it from the
        // master table.
        for (String key : SUPPORTED_KEYS.without(ImmutableSet.of(without)::contains)) {
            Normaliser normaliser = all.get(key);
            if (normaliser == null) {
                // An identity normaliser keeps the value exactly as given, so such keys are never
                // dropped as defaults.
                normaliser = (value) -> value;
            }
            result.put(key, normaliser);
        }

        return result;
    }

    /*
     * Hash code and equality.
     */

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof TopicSpecification)) {
            return false;
        }

        final TopicSpecification that = (TopicSpecification) obj;
        // Comparing with another TopicSpecification implementation works because only getType and
        // getProperties are used.
        if (this.theType != that.getType()) {
            return false;
        }

        return this.theProperties.equals(that.getProperties());
    }

    @Override
    public final int hashCode() {

        final int prime = 31;
        int result = 1;

        // Combines the same two fields that equals compares: properties first, then type.
        result = (prime * result) + theProperties.hashCode();
        result = (prime * result) + theType.hashCode();

        return result;
    }

    @Override
    public final String toString() {

        return "TopicSpecification [Type=" + theType + ", Properties="
                + theProperties + "]";
    }

    @Override
    public final Map<String, String> getProperties() {

        return theProperties;
    }

    @Override
    public final TopicType getType() {

        return theType;
    }

    @Override
    public final TopicSpecification withProperties(
            Map<String, String> properties) {

        // Every entry is validated before anything is copied, so one bad key or null value throws
        // with no partial result.
        for (Map.Entry<String, String> entry : Objects.requireNonNull(
                properties, "properties is null").entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();

            checkKey(key);
            Objects.requireNonNull(value, "value of property " + key + " is null");
        }

        final Map<String, String> newProperties =
                new HashMap<String, String>(theProperties);
        // Incoming entries overwrite existing ones. The merged map is then filtered by the public
        // constructor, so keys valid in general but not for this type are silently dropped.
        newProperties.putAll(properties);

        return new TopicSpecificationImpl(theType, newProperties);
    }

    @Override
    public final TopicSpecification withProperty(String key, String value) {

        // Rejects an unsupported key or null value, then normalises the value with this type's
        // normalisers.
        String effectiveValue =
                filterProperty(NORMALIZERS.get(theType),
                        checkKey(key),
                        Objects.requireNonNull(value, "value is null"));

        // When normalisation yields null, any existing entry is removed. For example,
        // PERSISTENT=true on a JSON topic clears an earlier "false".
        if (effectiveValue == null) {
            return withoutProperties(key);
        } else {
            Map<String, String> newProperties =
                    new HashMap<String, String>(theProperties);
            newProperties.put(key, effectiveValue);

            // The private constructor skips refiltering, because the new value is already
            // normalised and the existing entries were normalised when this instance was built.
            return new TopicSpecificationImpl(
                    Collections.unmodifiableMap(newProperties),
                    theType);
        }
    }

    @Override
    public final TopicSpecification withoutProperties(String... keys) {

        // Returns this unchanged when none of the keys is present. On the first key found, all the
        // given keys are removed in a single copy.
        Map<String, String> currentProperties = theProperties;
        for (String key : keys) {
            if (currentProperties.containsKey(key)) {
                Map<String, String> newProperties =
                    new HashMap<String, String>(currentProperties);
                for (String k : keys) {
                    newProperties.remove(k);
                }

                return new TopicSpecificationImpl(
                        Collections.unmodifiableMap(newProperties),
                        theType);
            }
        }

        return this;
    }

    /**
     * Constructor.
     *
     * @param properties The properties.
     * @param type The type of topic.
     */
    private TopicSpecificationImpl(Map<String, String> properties,
            TopicType type) {
        // Stores the map without copying it, so callers must pass only empty or unmodifiable maps.
        theProperties = properties;
        theType = type;
    }

    /*
     * The topic type.
     */
    private final TopicType theType;

    private final Map<String, String> theProperties;

    /**
     * A null result from apply means the property is omitted from the stored map.
     */
    private interface Normaliser extends
        Function<String, String> {

        @Override
        public String apply(String value);
    }
}
