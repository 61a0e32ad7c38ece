/*
 * Declares asynchronous operations that store, list and remove the server's session and topic
 * metric collectors. Each collector has a name, a Prometheus export flag and a group limit.
 * Session collectors select sessions with a filter and group by session properties, while topic
 * collectors select topics with a selector and group by path prefix, topic type or topic view.
 * Collectors are made with the nested builders.
 */
package com.dortaria.diffusion.client.features.control;

import com.dortaria.diffusion.client.session.Feature;

import java.util.List;

import java8.util.concurrent.CompletableFuture;

/**
 * Manage the metric collectors of the server.
 */
public interface Metrics extends Feature {

    /**
     * The returned future carries no result type of its own, so callers can only wait for it to
     * complete or fail.
     */
    CompletableFuture<?> putSessionMetricCollector(SessionMetricCollector collector);

    CompletableFuture<List<SessionMetricCollector>> listSessionMetricCollectors();

    /**
     * Removal takes the collector's name, the value getName returns, rather than the collector
     * object.
     */
    CompletableFuture<?> removeSessionMetricCollector(String name);

    CompletableFuture<?> putTopicMetricCollector(TopicMetricCollector collector);

    CompletableFuture<List<TopicMetricCollector>> listTopicMetricCollectors();

    CompletableFuture<?> removeTopicMetricCollector(String name);

    /**
     * A named collector of metrics.
     */
    interface MetricCollector {

        String getName();

        boolean exportsToPrometheus();

        /**
         * @return the largest number of groups it keeps
         */
        int maximumGroups();
    }

    /**
     * Collects metrics of the sessions a filter selects.
     */
    interface SessionMetricCollector extends MetricCollector {

        String getSessionFilter();

        List<String> getGroupByProperties();

        boolean removesMetricsWithNoMatches();

        /**
         * Builds session metric collectors.
         */
        interface Builder {

            /**
             * The singular and list forms both configure the grouping properties that
             * getGroupByProperties later returns.
             */
            Builder groupByProperty(String propertyName);

            Builder groupByProperties(List<String> propertyNames);

            Builder removeMetricsWithNoMatches(boolean remove);

            Builder exportToPrometheus(boolean export);

            Builder maximumGroups(int limit);

            Builder reset();

            /**
             * The name and filter given here are the values getName and getSessionFilter return.
             */
            SessionMetricCollector create(String name, String sessionFilter);
        }
    }

    /**
     * Collects metrics of the topics a selector selects.
     */
    interface TopicMetricCollector extends MetricCollector {

        String getTopicSelector();

        int groupByPathPrefixParts();

        boolean groupsByTopicType();

        boolean groupsByTopicView();

        /**
         * Builds topic metric collectors.
         */
        interface Builder {

            Builder groupByPathPrefixParts(int parts);

            Builder groupByTopicType(boolean group);

            Builder groupByTopicView(boolean group);

            Builder exportToPrometheus(boolean export);

            Builder maximumGroups(int limit);

            Builder reset();

            /**
             * The name and selector given here are the values getName and getTopicSelector return.
             */
            TopicMetricCollector create(String name, String topicSelector);
        }
    }
}
