/*
 * Decodes the fetch query layout that ends after the common fields, and fills the fields that
 * layout lacks with fixed values.
 */
package com.dortaria.diffusion.command.commands.fetch;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import java.io.InputStream;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link FetchQuery}.
 *
 */
@CommandSerialiser(
        spec = "protocol15-fetch-query",
        valueType = FetchQuery.class
)
@Immutable
public final class Protocol15FetchQuerySerialiser extends AbstractFetchQuerySerialiser {
    /**
     * Nothing more is read from the stream. Deep branch depth and limit both become
     * Integer.MAX_VALUE and delayed topics are excluded. A received limit of 0 becomes 2147483647,
     * while 25 stays 25.
     */
    @Override
    protected FetchQuery completeRead(
            InputStream is,
            String selector,
            FetchRange range,
            Set<TopicType> topicTypes,
            boolean withValues,
            boolean withProperties,
            int limit,
            int maximumResultSize) {
        // A zero limit is treated as unlimited
        return new FetchQuery(
                selector,
                range,
                topicTypes,
                withValues,
                withProperties,
                limit == 0 ? Integer.MAX_VALUE : limit,
                maximumResultSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                false);
    }
}
