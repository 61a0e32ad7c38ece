package com.dortaria.diffusion.command.commands.fetch;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.io.bytes.IBytes;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Results of a topic fetch requested.
 *
 */
@Immutable
public final class FetchTopicResult {
    /**
     * propertiesIndex indexes the property list of the FetchQueryResult that holds this result,
     * not any list in this class.
     */
    private final String path;
    private final TopicType type;
    private final IBytes value;
    private final int propertiesIndex;

    /**
     * Constructor.
     *
     * @param path              the topic path
     * @param type              the topic type
     * @param value             the topic value, if requested
     * @param propertiesIndex   the index in the property list that contains this topic's properties
     */
    public FetchTopicResult(String path, TopicType type, IBytes value, int propertiesIndex) {
        this.path = path;
        this.type = type;
        // value is null when values were not requested. equals and hashCode both accept a null
        // value.
        this.value = value;
        this.propertiesIndex = propertiesIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FetchTopicResult other = (FetchTopicResult) obj;
        return
                this.path.equals(other.path) &&
                this.type == other.type &&
                Objects.equals(this.value, other.value) &&
                this.propertiesIndex == other.propertiesIndex;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are combined in a different order from equals. That changes only the resulting
        // number, not consistency with equals.
        result = prime * result + this.path.hashCode();
        result = prime * result + this.propertiesIndex;
        result = prime * result + this.type.hashCode();
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        return result;
    }

    /**
     * @return the path of the topic.
     */
    public String path() {
        return path;
    }

    /**
     * @return the index in the result properties map for this topic properties.
     */
    public int propertiesIndex() {
        return propertiesIndex;
    }

    @Override
    public String toString() {
        return new StringBuilder(100)
                .append("TopicResult [path=")
                .append(this.path)
                .append(", type=")
                .append(this.type)
                .append(", value=")
                .append(this.value)
                .append(", propertiesIndex=")
                .append(this.propertiesIndex)
                .append(']')
                .toString();
    }

    /**
     * @return the type of the topic.
     */
    public TopicType type() {
        return type;
    }

    /**
     * @return the value of the topic, {@code null} if not requested
     */
    public IBytes value() {
        return value;
    }
}
