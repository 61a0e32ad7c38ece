/*
 * Forwards metric collector management and server metric queries to the server as commands, then
 * adapts each reply for the caller. The constructor looks up one service reference per operation
 * from the session's service locator. Each public method sends a single command through its
 * reference and returns the resulting future, sometimes with the result transformed. No state
 * changes after construction, so the methods can be called in any order. Only the session metric
 * collector put inspects the reply, and it turns reported errors into a failed future.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.InvalidFilterException;
import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.client.features.control.Metrics.SessionMetricCollector;
import com.dortaria.diffusion.client.features.control.Metrics.TopicMetricCollector;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetrics;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetricsRequest;
import com.dortaria.diffusion.statistics.ServerMetrics;
import com.dortaria.diffusion.statistics.metriccollectors.service.SessionMetricCollectorList;
import com.dortaria.diffusion.statistics.metriccollectors.service.TopicMetricCollectorList;
import com.dortaria.diffusion.types.ErrorReportList;

import java.util.List;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * A {@link Metrics} implementation.
 */
@Immutable
public final class MetricsImpl extends AbstractFeature implements InternalMetrics {

    /**
     * This command takes no request value, so it is always sent with null.
     */
    private final ServiceReference<Void, SessionMetricCollectorList> listSessionMetricCollectors;

    /**
     * The reply is a list of error reports, and an empty list means the collector was accepted.
     */
    private final ServiceReference<Metrics.SessionMetricCollector, ErrorReportList> putSessionMetricCollector;

    /**
     * The request is just the collector name.
     */
    private final ServiceReference<String, Void> removeSessionMetricCollector;

    private final ServiceReference<Void, TopicMetricCollectorList> listTopicMetricCollectors;

    /**
     * The reply type is Void, so unlike the session variant there is no error list to inspect.
     */
    private final ServiceReference<Metrics.TopicMetricCollector, Void> putTopicMetricCollector;

    private final ServiceReference<String, Void> removeTopicMetricCollector;

    private final ServiceReference<Void, ServerMetrics> getServerMetrics;

    /**
     * The request wraps the entity class and, in the two-argument form, a filter.
     */
    private final ServiceReference<MeasuredEntityClassMetricsRequest, MeasuredEntityClassMetrics>
        getMeasuredEntityClassMetrics;

    /**
     * Constructor.
     */
    public MetricsImpl(Session wrapperSession, InternalSession internalSession) {
        super(wrapperSession, internalSession);

        // All references come from the one locator of the internal session and are reused by every
        // later call instead of being looked up per call.
        final ServiceLocator serviceLocator = internalSession.getServiceLocator();
        listSessionMetricCollectors = serviceLocator.obtainService(CommonServices.LIST_SESSION_METRIC_COLLECTORS);
        putSessionMetricCollector = serviceLocator.obtainService(CommonServices.PUT_SESSION_METRIC_COLLECTOR);
        removeSessionMetricCollector = serviceLocator.obtainService(CommonServices.REMOVE_SESSION_METRIC_COLLECTOR);

        listTopicMetricCollectors = serviceLocator.obtainService(CommonServices.LIST_TOPIC_METRIC_COLLECTORS);
        putTopicMetricCollector = serviceLocator.obtainService(CommonServices.PUT_TOPIC_METRIC_COLLECTOR);
        removeTopicMetricCollector = serviceLocator.obtainService(CommonServices.REMOVE_TOPIC_METRIC_COLLECTOR);

        getServerMetrics = serviceLocator.obtainService(CommonServices.GET_SERVER_METRICS);

        getMeasuredEntityClassMetrics =
            serviceLocator.obtainService(CommonServices.GET_MEASURED_ENTITY_CLASS_METRICS);
    }

    @Override
    public CompletableFuture<MeasuredEntityClassMetrics> getMeasuredEntityClassMetrics(String entityClass) {
        // Builds a request holding only the entity class; the overload at the end adds a filter.
        return getMeasuredEntityClassMetrics.sendCommand(
            new MeasuredEntityClassMetricsRequest(entityClass));
    }

    @Override
    public CompletableFuture<ServerMetrics> getServerMetrics() {
        // No request body is needed, so null is passed as the request value.
        return getServerMetrics.sendCommand(null);
    }

    @Override
    public CompletableFuture<List<SessionMetricCollector>> listSessionMetricCollectors() {
        // thenApply unwraps the list object so the caller gets the plain list of collectors; if
        // the command future fails, the mapping is skipped and the failure propagates.
        return listSessionMetricCollectors.sendCommand(null).thenApply(SessionMetricCollectorList::getCollectors);
    }

    @Override
    public CompletableFuture<List<TopicMetricCollector>> listTopicMetricCollectors() {
        // Same unwrapping as for session collectors, using the topic collector list type.
        return listTopicMetricCollectors.sendCommand(null).thenApply(TopicMetricCollectorList::getCollectors);
    }

    @Override
    public CompletableFuture<?> putSessionMetricCollector(SessionMetricCollector collector) {
        // thenCompose rather than thenApply, because a non-empty error list must yield a failed
        // future, not a value.
        return putSessionMetricCollector
            .sendCommand(collector)
            .thenCompose(list -> {
                // Example: a reply with zero errors completes with null, while a reply with two
                // errors fails with InvalidFilterException carrying both reports.
                if (list.getErrors().isEmpty()) {
                    return CompletableFuture.completedFuture(null);
                } else {
                    final List<ErrorReport> errors = list.getErrors();
                    // A fresh future is completed exceptionally by hand so the composed chain
                    // finishes with the exception.
                    CompletableFuture<Void> future = new CompletableFuture<>();
                    future.completeExceptionally(
                        new InvalidFilterException("Session filter expression is invalid", errors));
                    return future;
                }
            });
    }

    @Override
    public CompletableFuture<?> putTopicMetricCollector(TopicMetricCollector collector) {
        // The reply is returned as is, since there is no error list to check.
        return putTopicMetricCollector.sendCommand(collector);
    }

    @Override
    public CompletableFuture<?> removeSessionMetricCollector(String name) {
        return removeSessionMetricCollector.sendCommand(name);
    }

    @Override
    public CompletableFuture<?> removeTopicMetricCollector(String name) {
        return removeTopicMetricCollector.sendCommand(name);
    }

    @Override
    public CompletableFuture<MeasuredEntityClassMetrics> getMeasuredEntityClassMetrics(String entityClass,
        String filter) {
        // Same service as the one-argument form, with the filter added to the request.
        return getMeasuredEntityClassMetrics.sendCommand(
            new MeasuredEntityClassMetricsRequest(entityClass, filter));
    }
}
