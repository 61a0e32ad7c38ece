/*
 * Bundles what a fetch request needs: the service that sends fetch queries and returns their
 * results, the selector parser for string selectors, the topic type to data type mapping and the
 * data type lookup used to decode values, and the maximum message size. A FetchRequestImpl keeps
 * one instance and passes it unchanged to every request it derives. The accessors are
 * package-private, so only code in this package reads them.
 */
package com.dortaria.diffusion.client.topics.impl;

import com.dortaria.diffusion.command.commands.fetch.FetchQuery;
import com.dortaria.diffusion.command.commands.fetch.FetchQueryResult;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.impl.TopicTypeToDataType;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;

import net.jcip.annotations.Immutable;

/**
 * Context for {@code FetchRequest}.
 *
 */
@Immutable
public final class FetchContext {

    private final ServiceReference<FetchQuery, FetchQueryResult> service;
    private final TopicSelectorParser selectorParser;
    private final TopicTypeToDataType topicTypeToDataType;
    /**
     * Upper bound on result size: FetchRequestImpl uses it as the default maximum result size and
     * as the cap applied in maximumResultSize.
     */
    private final int maximumMessageSize;
    private final DataTypes dataTypes;

    /**
     * Constructor.
     */
    public FetchContext(
            ServiceReference<FetchQuery, FetchQueryResult> service,
            TopicSelectorParser selectorParser,
            TopicTypeToDataType topicTypeToDataType,
            int maximumMessageSize,
            DataTypes dataTypes) {

        this.service = service;
        this.selectorParser = selectorParser;
        this.topicTypeToDataType = topicTypeToDataType;
        this.maximumMessageSize = maximumMessageSize;
        this.dataTypes = dataTypes;
    }

    DataTypes getDataTypes() {
        return dataTypes;
    }

    int getMaximumMessageSize() {
        return maximumMessageSize;
    }

    TopicSelectorParser selectorParser() {
        return selectorParser;
    }

    ServiceReference<FetchQuery, FetchQueryResult> service() {
        return service;
    }

    TopicTypeToDataType topicTypeToDataType() {
        return topicTypeToDataType;
    }

}
