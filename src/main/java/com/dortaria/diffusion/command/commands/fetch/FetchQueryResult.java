package com.dortaria.diffusion.command.commands.fetch;

import com.dortaria.diffusion.io.bytes.IBytes;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Result of a fetch query.
 *
 */
@Immutable
public final class FetchQueryResult {
    /**
     * At most one of properties and serialisedProperties holds entries. The public constructor
     * leaves the serialised list empty, and createServerResult leaves the map list empty.
     */
    private final List<Map<String, String>> properties;
    private final List<IBytes> serialisedProperties;
    private final List<FetchTopicResult> results;
    private final boolean hasMore;

    /**
     * Constructor.
     *
     * @param properties  the properties of the topics fetched
     * @param results     the topic specific fetch results
     * @param hasMore     whether there are more results to fetch
     */
    public FetchQueryResult(
            List<Map<String, String>> properties,
            List<FetchTopicResult> results,
            boolean hasMore) {
        // Delegates with an empty serialised list, so the serialiser writes the properties as
        // string maps.
        this(properties, Collections.emptyList(), results, hasMore);
    }

    /**
     * Create a fetch result that includes a pre-serialised properties list to be sent to clients.
     *
     * @param properties  the serialised properties of the topics fetched in server code.
     * @param results     the topic specific fetch results
     * @param hasMore     whether there are more results to fetch
     *
     * @return          The fetch result that includes the pre-serialised properties list.
     */
    public static FetchQueryResult createServerResult(
            List<IBytes> properties,
            List<FetchTopicResult> results,
            boolean hasMore) {
        // The map list is left empty. Each IBytes must already hold one encoded property map,
        // because the serialiser copies these bytes to the stream unchanged.
        return new FetchQueryResult(Collections.emptyList(), properties, results, hasMore);
    }

    /**
     * Constructor.
     *
     * @param properties            the properties of the topics fetched
     * @param serialisedProperties  the serialised properties of the topics fetched
     * @param results               the topic specific fetch results
     * @param hasMore               whether there are more results to fetch
     */
    private FetchQueryResult(List<Map<String, String>> properties,
                             List<IBytes> serialisedProperties,
                             List<FetchTopicResult> results,
                             boolean hasMore) {
        // The lists are stored by reference, not copied.
        this.properties = properties;
        this.serialisedProperties = serialisedProperties;
        this.results = results;
        this.hasMore = hasMore;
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
        FetchQueryResult other = (FetchQueryResult) obj;
        // Both property lists are compared. A result built from maps therefore never equals one
        // built from pre-serialised bytes, unless both lists are empty.
        return hasMore == other.hasMore &&
                results.equals(other.results) &&
                properties.equals(other.properties) &&
                serialisedProperties.equals(other.serialisedProperties);
    }

    /**
     * Indicates if there are more results to fetch.
     *
     * @return {@code true} if there are more results
     */
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Boolean.hashCode(hasMore);
        result = prime * result + results.hashCode();
        result = prime * result + properties.hashCode();
        result = prime * result + serialisedProperties.hashCode();
        return result;
    }

    /**
     * @return  The properties of the fetched topics.
     *          The {@link #properties()} will be empty unless {@link #serialisedProperties()} is empty.
     */
    public List<Map<String, String>> properties() {
        return properties;
    }

    /**
     * @return  The fetched topic details.
     */
    public List<FetchTopicResult> results() {
        return results;
    }

    /**
     * @return  The properties of the fetched topics in serialised format.
     */
    public List<IBytes> serialisedProperties() {
        return serialisedProperties;
    }

    @Override
    public String toString() {
        // Shows whichever property list is in use. When both are empty, the empty serialised list
        // is shown.
        return new StringBuilder(100)
                .append("FetchQueryResult [properties=")
                .append(this.properties.isEmpty() ? this.serialisedProperties : this.properties)
                .append(", results=")
                .append(this.results)
                .append(", hasMore=")
                .append(this.hasMore)
                .append(']')
                .toString();
    }
}
