/*
 * Decodes fetch queries whose layout ends after the common fields, reading nothing beyond what the
 * base class reads.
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
        spec = "protocol16-fetch-query",
        valueType = FetchQuery.class
)
@Immutable
public final class Protocol16FetchQuerySerialiser extends AbstractFetchQuerySerialiser {
    @Override
    protected FetchQuery completeRead(
            InputStream is,
            String selector,
            FetchRange range,
            Set<TopicType> topicTypes,
            boolean withValues,
            boolean withProperties,
            int limit,
            int maximumResultSize
            ) {
        // Unlike the protocol 15 form, the limit is kept as received, so 0 stays 0. Deep branch
        // depth and limit default to Integer.MAX_VALUE and unpublished delayed topics are
        // excluded, since this layout carries neither.
        return new FetchQuery(
                selector,
                range,
                topicTypes,
                withValues,
                withProperties,
                limit,
                maximumResultSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                false);
    }
}
