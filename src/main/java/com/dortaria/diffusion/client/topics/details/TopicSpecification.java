package com.dortaria.diffusion.client.topics.details;

import java.util.Map;

/**
 * The type of a topic and the properties that configure it. Immutable: the {@code with} methods
 * return new specifications.
 */
public interface TopicSpecification {

    /**
     * @return the topic type
     */
    TopicType getType();

    /**
     * @return the properties, by name
     */
    Map<String, String> getProperties();

    /**
     * @param key the property name
     * @param value the property value
     * @return a specification with the property set
     */
    TopicSpecification withProperty(String key, String value);

    /**
     * @param properties the properties to set
     * @return a specification with the properties set
     */
    TopicSpecification withProperties(Map<String, String> properties);

    /**
     * @param keys the property names
     * @return a specification without the properties
     */
    TopicSpecification withoutProperties(String... keys);
}
