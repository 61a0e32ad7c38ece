/*
 * Implements the client's topics feature by turning each call into either a registration on the
 * topic routing or a command sent through a service reference. All service references except the
 * one for the topic details level are obtained once in the constructor and then reused. Overloads
 * that take a selector string parse it and delegate to the TopicSelector form, and overloads
 * without a constraint delegate with Unconstrained.get(), so validation and sending live in one
 * place. The session's protocol version picks the missing-topic strategy at construction and
 * decides on each call whether removal-state and details-level commands are sent at all.
 * Callback-style subscribe and unsubscribe report through CallbackResponseHandler instead of
 * returning a future.
 */
package com.dortaria.diffusion.client.features.impl;

import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.features.ScriptException;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.TopicUpdate;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.UpdateStream;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.client.features.control.topics.TopicControl;
import com.dortaria.diffusion.client.features.control.topics.views.TopicView;
import com.dortaria.diffusion.client.features.impl.update.stream.UpdateStreamBuilder;
import com.dortaria.diffusion.client.internal.routing.RemoteServerTopicRouting;
import com.dortaria.diffusion.client.internal.routing.TopicRouting;
import com.dortaria.diffusion.client.internal.services.TopicRemovalStateQueryHandler;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.client.topics.impl.FetchContext;
import com.dortaria.diffusion.client.topics.impl.FetchRequestImpl;
import com.dortaria.diffusion.command.commands.SetTopicDetailsLevelRequest;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicEvent;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicPropagationRequest;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateChangeEvent;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.constraints.Unconstrained;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.impl.TopicTypeToDataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.session.impl.SessionIdImpl;
import com.dortaria.diffusion.sessiontrees.SessionTreeBranchList;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequest;
import com.dortaria.diffusion.topics.update.conditional.ApplyJSONPatchRequest;
import com.dortaria.diffusion.topics.update.conditional.SetTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamAndSetRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;
import com.dortaria.diffusion.topics.views.CreateTopicViewResult;
import com.dortaria.diffusion.topics.views.GetTopicViewResult;
import com.dortaria.diffusion.topics.views.ListTopicViewsResult;
import com.dortaria.diffusion.topics.views.NamedTopicViewSpecification;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;
import java8.util.concurrent.CompletionStage;

import net.jcip.annotations.Immutable;

/**
 * Implementation of the {@link Topics} feature.
 */
@Immutable
public final class TopicsImpl extends AbstractFeature implements InternalTopics {

    /**
     * Used for adapting CompletionContextCallback onto a CompletionCallback.
     */
    private static final Topics.CompletionContextCallback<Topics.CompletionCallback> COMPLETION_CONTEXT_CALLBACK_ADAPTER =
            new CompletionContextCallbackAdapter();
    /**
     * Resolves a value class to its data type in set and addAndSet, and is also handed to the
     * fetch context and to every update stream builder.
     */
    private final DataTypes dataTypes;
    private final TopicSelectorParser topicSelectorParser;
    private final TopicTypeToDataType topicTypeToDataType;
    /**
     * Never used directly here; it is passed to each UpdateStreamBuilder made by
     * newUpdateStreamBuilder.
     */
    private final ScheduledExecutorService backgroundThreadPool;

    /**
     * Both subscription services take the selector's expression string, not the TopicSelector
     * object.
     */
    private final ServiceReference<String, Void> subscribeService;
    private final ServiceReference<String, Void> unsubscribeService;
    private final ServiceReference<SetTopicRequest, Void> setTopicService;
    private final ServiceReference<AddAndSetTopicRequest, TopicControl.AddTopicResult> addAndSetTopicService;
    private final ServiceReference<NamedTopicViewSpecification, CreateTopicViewResult> createTopicViewService;
    private final ServiceReference<String, Void> removeTopicViewService;
    private final ServiceReference<Void, ListTopicViewsResult> listTopicViewsService;
    private final ServiceReference<String, GetTopicViewResult> getTopicViewService;
    /**
     * The Integer reply is the index of the patch operation that failed, or a negative value when
     * the whole patch applied; JsonPatchResultImpl reads it that way.
     */
    private final ServiceReference<ApplyJSONPatchRequest, Integer> applyJsonPatchService;
    private final ServiceReference<TopicRemovalStateChangeEvent, Void> notifyTopicRemovalStateService;
    private final ServiceReference<SessionTrees.BranchMappingTable, Void> putBranchMappingTableService;
    private final ServiceReference<Void, SessionTreeBranchList> getSessionTreeBranchesWithMappingsService;
    private final ServiceReference<String, SessionTrees.BranchMappingTable> getBranchMappingTableService;

    /**
     * The update stream services from here to streamApplyDeltaService are not called in this
     * class; newUpdateStreamBuilder passes all seven to each builder it creates.
     */
    private final ServiceReference<CreateUpdateStreamRequest, CreateUpdateStreamResponse> createUpdateStreamService;
    private final ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse>
            createUpdateStreamAndSetService;
    private final ServiceReference<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> streamAddTopicService;
    private final ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> streamAddAndSetTopicService;
    private final ServiceReference<UpdateStreamId, Void> checkUpdateStreamService;
    private final ServiceReference<UpdateStreamRequest, Void> streamSetTopicService;
    private final ServiceReference<UpdateStreamRequest, Void> streamApplyDeltaService;
    /**
     * Built once and shared by every FetchRequestImpl that fetchRequest returns.
     */
    private final FetchContext fetchContext;

    /**
     * Receives all stream registrations; notifyTopicRemovalState and
     * setTopicRemovalStateQueryHandler cast it to RemoteServerTopicRouting, so those two calls
     * throw ClassCastException for any other routing.
     */
    private final TopicRouting topicRouting;

    /**
     * Fixed in the constructor by protocol version, so notifyMissingTopic never checks the version
     * itself.
     */
    private final MissingTopicPropagator missingTopicPropagator;

    /**
     * Constructor.
     *
     * @param session the diffusion session
     * @param internalSession the internal session
     * @param dataTypes the datatypes feature
     * @param topicTypeToDataType conversion utility
     * @param topicSelectorParser topic selector parser
     * @param topicRouting the topic routing
     * @param threadPools common thread pools
     */
    public TopicsImpl(
            Session session,
            InternalSession internalSession,
            DataTypes dataTypes,
            TopicTypeToDataType topicTypeToDataType,
            TopicSelectorParser topicSelectorParser,
            TopicRouting topicRouting,
            CommonThreadPools threadPools) {
        super(session, internalSession);
        this.dataTypes = dataTypes;
        this.topicSelectorParser = topicSelectorParser;
        this.topicTypeToDataType = topicTypeToDataType;
        this.backgroundThreadPool = threadPools.getBackgroundThreadPool();

        // One locator lookup serves every service reference below, so later calls only reuse the
        // stored references.
        final ServiceLocator serviceLocator = internalSession.getServiceLocator();

        this.subscribeService = serviceLocator.obtainService(CommonServices.SUBSCRIBE);
        this.unsubscribeService = serviceLocator.obtainService(CommonServices.UNSUBSCRIBE);
        this.setTopicService = serviceLocator.obtainService(CommonServices.SET_TOPIC);
        this.addAndSetTopicService = serviceLocator.obtainService(CommonServices.ADD_AND_SET_TOPIC);
        this.createTopicViewService = serviceLocator.obtainService(CommonServices.CREATE_TOPIC_VIEW);
        this.removeTopicViewService = serviceLocator.obtainService(CommonServices.REMOVE_TOPIC_VIEW);
        this.listTopicViewsService = serviceLocator.obtainService(CommonServices.LIST_TOPIC_VIEWS);
        this.getTopicViewService = serviceLocator.obtainService(CommonServices.GET_TOPIC_VIEW);
        this.applyJsonPatchService = serviceLocator.obtainService(CommonServices.APPLY_JSON_PATCH);
        this.notifyTopicRemovalStateService =
                serviceLocator.obtainService(CommonServices.NOTIFY_TOPIC_REMOVAL_STATE_CHANGE);
        this.putBranchMappingTableService = serviceLocator.obtainService(CommonServices.PUT_BRANCH_MAPPING_TABLE);
        this.getSessionTreeBranchesWithMappingsService =
                serviceLocator.obtainService(CommonServices.GET_SESSION_TREE_BRANCHES_WITH_MAPPINGS);
        this.getBranchMappingTableService = serviceLocator.obtainService(CommonServices.GET_BRANCH_MAPPING_TABLE);

        this.createUpdateStreamService = serviceLocator.obtainService(CommonServices.CREATE_UPDATE_STREAM);
        this.createUpdateStreamAndSetService = serviceLocator.obtainService(CommonServices.CREATE_UPDATE_STREAM_AND_SET);
        this.streamAddTopicService = serviceLocator.obtainService(CommonServices.STREAM_ADD_TOPIC);
        this.streamAddAndSetTopicService = serviceLocator.obtainService(CommonServices.STREAM_ADD_AND_SET_TOPIC);
        this.checkUpdateStreamService = serviceLocator.obtainService(CommonServices.CHECK_UPDATE_STREAM);
        this.streamSetTopicService = serviceLocator.obtainService(CommonServices.STREAM_SET_TOPIC);
        this.streamApplyDeltaService = serviceLocator.obtainService(CommonServices.STREAM_APPLY_DELTA);

        // The fetch context gets the session's maximum message size together with the parser,
        // converter and data types that fetch requests need.
        this.fetchContext =
                new FetchContext(serviceLocator.obtainService(CommonServices.FETCH_QUERY),
                        topicSelectorParser,
                        topicTypeToDataType,
                        session.getAttributes().getMaximumMessageSize(),
                        dataTypes);

        this.topicRouting = topicRouting;

        // Protocol 23 or later sends a MissingTopicEvent carrying the selector, principal, roles
        // and methods; earlier servers get only a session id and the selector expression.
        if (internalSession.getProtocolVersion().isAtLeast(ProtocolVersion.PROTOCOL_23_VERSION)) {
            this.missingTopicPropagator = new MissingTopicPropagatorImpl(
                    serviceLocator.obtainService(CommonServices.MISSING_TOPIC_PROPAGATOR));
        }
        else {
            this.missingTopicPropagator = new Protocol22MissingTopicPropagator(
                    serviceLocator.obtainService(CommonServices.MISSING_TOPIC_PROPAGATION));
        }
    }

    /**
     * Delegates with Unconstrained.get(), so the type check, null rule and sending all happen in
     * the five-argument overload.
     */
    @Override
    public <T> CompletableFuture<TopicCreationResult> addAndSet(
            String path,
            TopicSpecification topicSpecification,
            Class<T> valueClass,
            T value) {

        return addAndSet(path, topicSpecification, valueClass, value, Unconstrained.get());
    }

    @Override
    public <V> void addFallbackStream(
            Class<? extends V> valueClass,
            Topics.ValueStream<V> stream) {

        // Both arguments are null-checked here, so a missing argument fails at once with a named
        // NullPointerException before anything reaches the routing.
        topicRouting.addFallbackStream(
                Objects.requireNonNull(valueClass, "valueClass is null"),
                Objects.requireNonNull(stream, "stream is null"));
    }

    @Override
    public <V> void addStream(
            TopicSelector topicSelector,
            Class<? extends V> valueClass,
            Topics.ValueStream<V> stream) {

        // The selector's null message says "topics", the same wording the string overloads use, so
        // callers see one message whichever form they used.
        topicRouting.addStream(
                Objects.requireNonNull(topicSelector, "topics is null"),
                Objects.requireNonNull(valueClass, "valueClass is null"),
                Objects.requireNonNull(stream, "stream is null"));
    }

    @Override
    public <V> void addTimeSeriesStream(
            TopicSelector topicSelector,
            Class<? extends V> eventValueClass,
            Topics.ValueStream<TimeSeries.Event<V>> stream) {

        // Same checks as addStream; the stream receives TimeSeries.Event values whose payloads are
        // of eventValueClass.
        topicRouting.addTimeSeriesStream(
                Objects.requireNonNull(topicSelector, "topics is null"),
                Objects.requireNonNull(eventValueClass, "eventValueClass is null"),
                Objects.requireNonNull(stream, "stream is null"));
    }

    @Override
    public void addTopicStream(TopicSelector topicSelector, InternalTopics.TopicStream stream) {
        // Untyped topic streams go to the two-argument addStream on the routing, which takes no
        // value class.
        topicRouting.addStream(
                Objects.requireNonNull(topicSelector, "topics is null"),
                Objects.requireNonNull(stream, "stream is null"));
    }

    @Override
    public CompletableFuture<TopicUpdate.JsonPatchResult> applyJsonPatch(
            String path,
            String patch) {
        return applyJsonPatch(path, patch, Unconstrained.get());
    }

    @Override
    public CompletableFuture<TopicView> createTopicView(String name, String viewSpecification) {
        // The name is checked for null and then for emptiness before any command is built, so both
        // cases throw synchronously rather than failing the future.
        Objects.requireNonNull(name, "name is null");

        if (name.isEmpty()) {
            throw new IllegalArgumentException("Name cannot be an empty string.");
        }

        // thenCompose lets the server's reply decide the outcome: a successful result completes
        // with its view, and a failed one becomes an exceptionally completed future.
        return createTopicViewService
                .sendCommand(new NamedTopicViewSpecification(name, Objects.requireNonNull(viewSpecification, "specification is null")))
                .thenCompose(
                        createTopicViewResult -> {
                            if (createTopicViewResult.isSuccess()) {
                                return CompletableFuture.completedFuture(createTopicViewResult.getView());
                            }
                            else {
                                // The error reports from the server travel inside the
                                // ScriptException, so callers find the script problems through the
                                // exception's cause chain rather than in a return value.
                                List<ErrorReport> errors = createTopicViewResult.getErrors();
                                CompletableFuture<TopicView> result = new CompletableFuture<>();
                                result
                                        .completeExceptionally(
                                                new ScriptException(
                                                        "Failed to create topic view '" + name + "'",
                                                        errors));
                                return result;
                            }
                        });
    }

    @Override
    public <T> UpdateStream<T> createUpdateStream(String path, Class<T> valueClass) {
        // Delegates with no constraint; the actual stream is built through newUpdateStreamBuilder
        // in the three-argument overload.
        return createUpdateStream(path, valueClass, Unconstrained.get());
    }

    @Override
    public void disableValueCaching() {
        // Value caching is held by the topic routing, so this only forwards the switch.
        topicRouting.disableValueCaching();
    }

    @Override
    public Topics.FetchRequest<Void> fetchRequest() {
        // Each call returns a fresh request over the shared fetch context; further configuration
        // happens on the returned request.
        return new FetchRequestImpl<>(fetchContext);
    }

    @Override
    public CompletableFuture<SessionTrees.BranchMappingTable> getBranchMappingTable(String sessionTreeBranch) {
        // The identity step only widens the future's generic type to the interface's return type;
        // the value passes through unchanged.
        return getBranchMappingTableService
            .sendCommand(Objects.requireNonNull(sessionTreeBranch, "sessionTreeBranch is null"))
            .thenApply(Functions.identity()); // provides covariance widening
    }

    @Override
    public CompletableFuture<TopicView> getTopicView(String name) {
        // The reply wrapper is unpacked with getView, so callers receive the view itself.
        return getTopicViewService
                .sendCommand(Objects.requireNonNull(name, "name is null."))
                .thenApply(GetTopicViewResult::getView);
    }

    @Override
    public CompletableFuture<List<String>> listSessionTreeBranchesWithMappings() {
        // The request type is Void, so null is the only request body sent.
        return getSessionTreeBranchesWithMappingsService
            .sendCommand(null)
            .thenApply(Functions.identity()); // provides covariance widening
    }

    @Override
    public CompletableFuture<List<TopicView>> listTopicViews() {
        // The reply wrapper is unpacked to its list of views.
        return listTopicViewsService
                .sendCommand(null)
                .thenApply(ListTopicViewsResult::getViews);
    }

    @Override
    public UpdateStream.Builder newUpdateStreamBuilder() {
        // A new builder is created on each call, so constraints or specifications set on one
        // builder never leak into another.
        return new UpdateStreamBuilder(
                createUpdateStreamService,
                createUpdateStreamAndSetService,
                streamAddTopicService,
                streamAddAndSetTopicService,
                checkUpdateStreamService,
                streamSetTopicService,
                streamApplyDeltaService,
                topicTypeToDataType,
                dataTypes,
                backgroundThreadPool);
    }

    @Override
    public CompletableFuture<Void> notifyMissingTopic(
            TopicSelector selector,
            Map<String, String> principal,
            List<String> roles,
            List<Long> methods) {

        // The strategy chosen in the constructor decides which fields of the request the server
        // actually receives.
        return missingTopicPropagator.propagate(selector, principal, roles, methods);
    }

    @Override
    public CompletableFuture<Void> notifyTopicRemovalState(String topicPath, boolean added) {
        // Servers below protocol 17 get no command at all; the future completes at once with null,
        // for example on protocol 16.
        if (getProtocolVersion().isAtLeast(ProtocolVersion.PROTOCOL_17_VERSION)) {
            final int topicId =
                ((RemoteServerTopicRouting) topicRouting).getTopicId(topicPath);

            // A negative id means the routing holds no id for this path, so there is nothing to
            // report and the call succeeds without sending.
            if (topicId < 0) {
                return CompletableFuture.completedFuture(null);
            }

            return notifyTopicRemovalStateService
                .sendCommand(new TopicRemovalStateChangeEvent(topicId, added));
        }
        else {
            return CompletableFuture.completedFuture(null);
        }
    }

    @Override
    public CompletableFuture<Void> putBranchMappingTable(SessionTrees.BranchMappingTable branchMappingTable) {
        // The table is null-checked before sending; the identity step only adjusts the future's
        // generic type.
        return putBranchMappingTableService
            .sendCommand(Objects.requireNonNull(branchMappingTable, "branchMappingTable is null"))
            .thenApply(Functions.identity()); // provides covariance widening
    }

    @Override
    public void removeStream(Stream stream) {
        // Removal is delegated to the routing, which holds every registered stream, whatever kind
        // it is.
        topicRouting.removeStream(Objects.requireNonNull(stream, "stream is null"));
    }

    @Override
    public CompletableFuture<?> removeTopicView(String name) {
        // The Void reply is passed through unchanged; callers only learn whether removal
        // succeeded.
        return removeTopicViewService
                .sendCommand(Objects.requireNonNull(name, "name is null."))
                .thenApply(Functions.identity());
    }
    @Override
    public <T> CompletableFuture<?> set(
            String path,
            Class<T> valueClass,
            T value) {

        // Delegates with Unconstrained.get() to the four-argument set.
        return set(path, valueClass, value, Unconstrained.get());
    }
    @Override
    public CompletableFuture<Object> setTopicDetailsLevel() {
        // Only servers earlier than protocol 19 are asked for the FULL details level; newer ones
        // complete immediately with null.
        if (getProtocolVersion().isEarlierThan(ProtocolVersion.PROTOCOL_19_VERSION)) {
            // This service is looked up on each call instead of being held in a field.
            return internalSession()
                    .getServiceLocator().obtainService(CommonServices.SET_TOPIC_DETAILS_LEVEL)
                    .sendCommand(SetTopicDetailsLevelRequest.FULL)
                    .thenApply(Functions.identity());
        }
        else {
            return CompletableFuture.completedFuture(null);
        }
    }

    @Override
    public void setTopicRemovalStateQueryHandler(TopicRemovalStateQueryHandler handler) {
        ((RemoteServerTopicRouting) topicRouting).setTopicRemovalStateQueryHandler(handler);
    }

    @Override
    public CompletableFuture<?> subscribe(TopicSelector topics) {
        // Only the selector's expression string is sent to the server.
        return subscribeService
                .sendCommand(
                        Objects.requireNonNull(topics, "topics is null").getExpression())
                .thenApply(Functions.identity());
    }

    @Override
    public boolean supportsMissingTopicNotifications() {
        // Reports support from protocol 11 upwards, independent of which propagator strategy was
        // chosen.
        return getProtocolVersion().isAtLeast(ProtocolVersion.PROTOCOL_11_VERSION);
    }

    @Override
    public CompletableFuture<?> unsubscribe(TopicSelector topics) {
        // Mirrors subscribe: the selector expression is sent and the Void reply passed through.
        return unsubscribeService
                .sendCommand(
                        Objects.requireNonNull(topics, "topics is null").getExpression())
                .thenApply(Functions.identity());
    }

    @Override
    public <T> CompletableFuture<TopicCreationResult> addAndSet(
            String path,
            TopicSpecification topicSpecification,
            Class<T> valueClass,
            T value,
            UpdateConstraint constraint) {

        // The topic's data type comes from the specification and the value's data type from its
        // class; the value is serialized with the second one.
        final DataType dataType = topicTypeToDataType.get(topicSpecification.getType());
        final DataType valueDataType = dataTypes.<T>getByClass(valueClass);



        // Compared by reference, so the value class must map to the very same data type object as
        // the topic type. Time series topics skip the check, since their value class is the event
        // type, not the topic's own data type.
        if (dataType == valueDataType
                || topicSpecification.getType() == TopicType.TIME_SERIES) {
            // A null value is allowed only when valueClass is Long, Double or String; for example
            // a null with valueClass Long passes, while a null with any other class throws
            // NullPointerException before serialization.
            if (value == null) {
                // null is only accepted for int64, double and string values
                if (!(Long.class.isAssignableFrom(valueClass))
                        && !(Double.class.isAssignableFrom(valueClass))
                        && !(String.class.isAssignableFrom(valueClass))) {
                    throw new NullPointerException("null can only be passed for int64, double or string topics");
                }
            }
            // For a time series topic this serializes with the event value's data type, not the
            // topic's.
            @SuppressWarnings("unchecked")
            final IBytes valueAsBytes = (IBytes) valueDataType.toBytes(value);
            return addAndSetTopicService
                    .sendCommand(
                            new AddAndSetTopicRequest(path, topicSpecification, valueAsBytes, constraint))
                    .thenApply(
                            addTopicResult -> {
                                // Every result other than CREATED is reported as EXISTS.
                                if (addTopicResult == TopicControl.AddTopicResult.CREATED) {
                                    return TopicCreationResult.CREATED;
                                }
                                else {
                                    return TopicCreationResult.EXISTS;
                                }
                            });
        }
        else {
            /* The only allowed conversions are between DataTypes that map to
             * the same TopicType. In this case topic specification type is
             * not the same as valueDataType, except for TIME_SERIES.
             */
            throw new IllegalArgumentException(
                    "The specification and value have different data types");
        }
    }

    @Override
    public CompletableFuture<TopicUpdate.JsonPatchResult> applyJsonPatch(
            String path,
            String patch,
            UpdateConstraint constraint) {

        // All three arguments are null-checked before the request is built, so a null argument
        // throws instead of failing the future.
        return applyJsonPatchService
                .sendCommand(
                        new ApplyJSONPatchRequest(
                                Objects.requireNonNull(path, "path is null"),
                                Objects.requireNonNull(patch, "patch is null"),
                                Objects.requireNonNull(constraint, "constraint is null")))
                .thenApply(
                        failedOperation -> new JsonPatchResultImpl(failedOperation));
    }
    @Override
    public <T> UpdateStream<T> createUpdateStream(
            String name,
            Class<T> valueClass,
            UpdateConstraint constraint) {

        // No specification is given, so the builder makes a stream for an existing topic under the
        // given constraint.
        return newUpdateStreamBuilder()
                .constraint(constraint)
                .build(name, valueClass);
    }
    @Override
    public <T> CompletableFuture<?> set(
            String path,
            Class<T> valueClass,
            T value,
            UpdateConstraint constraint) {

        // The data type comes only from the value class; unlike addAndSet there is no
        // specification to compare it with.
        final DataType dataType = dataTypes.<T>getByClass(valueClass);
        // Same null rule as addAndSet: only Long, Double and String value classes may carry null.
        if (value == null) {
            // null is only accepted for int64, double and string values
            if (!(Long.class.isAssignableFrom(valueClass))
                    && !(Double.class.isAssignableFrom(valueClass))
                    && !(String.class.isAssignableFrom(valueClass))) {
                throw new NullPointerException("null can only be passed for int64, double or string topics");
            }
        }
        @SuppressWarnings("unchecked")
        final IBytes valueAsBytes = (IBytes) dataType.toBytes(value);
        // The topic type is taken from the data type's name upper-cased with Locale.ROOT, so a
        // name such as "int64" becomes INT64 whatever the default locale; valueOf throws
        // IllegalArgumentException when no TopicType has that name.
        return setTopicService.sendCommand(
                new SetTopicRequest(
                        path,
                        TopicType.valueOf(dataType.getTypeName().toUpperCase(Locale.ROOT)),
                        valueAsBytes,
                        constraint))
                .thenApply(Functions.identity());
    }
    @Override
    public <T> UpdateStream
            <T> createUpdateStream(String name, TopicSpecification topicSpecification, Class<T> valueClass) {
        // Delegates with Unconstrained.get() to the four-argument form.
        return createUpdateStream(name, topicSpecification, valueClass, Unconstrained.get());
    }

    @Override
    public <T>
        UpdateStream<T> createUpdateStream(
            String selector, TopicSpecification topicSpecification,
            Class<T> valueClass, UpdateConstraint constraint) {

        // Both constraint and specification are set on a fresh builder before build, so the built
        // stream can create the topic from the specification.
        return newUpdateStreamBuilder()
                .constraint(constraint)
                .specification(topicSpecification)
                .build(selector, valueClass);
    }

    @Override
    public CompletableFuture<?> subscribe(String topics) {
        // Parsing happens before delegation, so a malformed selector string throws here and no
        // command is sent.
        return subscribe(topicSelectorParser.parse(topics));
    }

    @Override
    public CompletableFuture<?> unsubscribe(String topics) {
        return unsubscribe(topicSelectorParser.parse(topics));
    }

    @Override
    public <V> void addStream(String topics, Class<? extends V> valueClass, Topics.ValueStream<V> stream) {
        // The string is null-checked before parsing; the remaining arguments are checked by the
        // TopicSelector overload.
        addStream(topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")), valueClass, stream);
    }

    @Override
    public <V> void addTimeSeriesStream(
            String topics,
            Class<? extends V> eventValueClass,
            Topics.ValueStream<TimeSeries.Event<V>> stream) {

        // Parses the string and delegates; the value class and stream are checked in the
        // TopicSelector overload.
        addTimeSeriesStream(topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")), eventValueClass, stream);
    }

    @Override
    public void subscribe(String topics, Topics.CompletionCallback callback) {
        // Parses the string and hands the callback on to the TopicSelector overload.
        subscribe(topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")), callback);
    }

    @Override
    public void unsubscribe(String topics, Topics.CompletionCallback callback) {
        unsubscribe(topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")), callback);
    }

    @Override
    public void subscribe(TopicSelector topics, Topics.CompletionCallback callback) {

        // The callback itself is passed as the context, and the shared adapter calls its
        // onComplete or onDiscard when the command finishes.
        subscribe(
                topics,
                Objects.requireNonNull(callback, "callback is null"),
                COMPLETION_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public void unsubscribe(TopicSelector topics, Topics.CompletionCallback callback) {

        // Same arrangement as subscribe: the callback serves as its own context for the adapter.
        unsubscribe(
                topics,
                Objects.requireNonNull(callback, "callback is null"),
                COMPLETION_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void subscribe(
            String topics,
            C context,
            Topics.CompletionContextCallback<C> callback) {

        // Parses the string, then sends through the context-callback overload below.
        subscribe(topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")), context, callback);
    }

    @Override
    public <C> void unsubscribe(
            String topics,
            C context,
            Topics.CompletionContextCallback<C> callback) {

        unsubscribe(topicSelectorParser.parse(Objects.requireNonNull(topics, "topics is null")), context, callback);
    }

    @Override
    public <C> void subscribe(TopicSelector topics, C context, Topics.CompletionContextCallback<C> callback) {
        // No future is returned; the outcome reaches the caller only through the
        // CallbackResponseHandler given to sendCommand.
        subscribeService
        .sendCommand(Objects.requireNonNull(topics, "topics is null").getExpression(), new CallbackResponseHandler<C>(context,
                Objects.requireNonNull(callback, "callback is null")));
    }

    @Override
    public <C> void unsubscribe(TopicSelector topics, C context, Topics.CompletionContextCallback<C> callback) {
        // Mirrors subscribe: the expression is sent, and the handler calls onComplete or onDiscard
        // with the context.
        unsubscribeService
        .sendCommand(Objects.requireNonNull(topics, "topics is null").getExpression(), new CallbackResponseHandler<C>(context,
                Objects.requireNonNull(callback, "callback is null")));
    }

    /**
     * Notification logic for versions of the protocol prior to 23.
     */
    private static final class Protocol22MissingTopicPropagator implements MissingTopicPropagator {
        /**
         * The server's Boolean reply is never read; only completion or failure matters.
         */
        private final ServiceReference<MissingTopicPropagationRequest, Boolean> service;

        @Override
        public CompletableFuture<Void> propagate(TopicSelector selector, Map<String, String> principal, List<String> roles, List<Long> methods) {
            // Only the session id from the principal's "$SessionId" entry and the selector
            // expression are sent; roles and methods are dropped.
            return service
                    .sendCommand(new MissingTopicPropagationRequest(
                            SessionIdImpl.parseString(principal.get("$SessionId")), selector.getExpression()))
                    .thenCompose(b -> CompletableFuture.completedFuture(null));
        }

        private Protocol22MissingTopicPropagator(
                    final ServiceReference<MissingTopicPropagationRequest, Boolean> service) {
            this.service = service;
        }
    }

    /**
     * Notification logic for protocol 23 and later.
     */
    private static final class MissingTopicPropagatorImpl implements MissingTopicPropagator {
        /**
         * The Void reply is passed straight back to the caller.
         */
        private final ServiceReference<MissingTopicEvent, Void> service;

        @Override
        public CompletableFuture<Void> propagate(TopicSelector selector, Map<String, String> principal, List<String> roles, List<Long> methods) {
            // Sends every piece of the request, so the server receives the principal, roles and
            // methods.
            return service
                    .sendCommand(new MissingTopicEvent(selector.getExpression(), principal, roles, methods))
                    .thenApply(Functions.identity());
        }

        private MissingTopicPropagatorImpl(final ServiceReference<MissingTopicEvent, Void> service) {
            this.service = service;
        }
    }

    /**
     * {@link MissingTopicPropagator} hides the details of how to notify the server
     * that a subscriber has become interested in a missing topic so that the appropriate
     * propagation logic can be run for the correct version of the protocol.
     */
    private interface MissingTopicPropagator {
        CompletableFuture<Void> propagate(TopicSelector selector, Map<String, String> principal, List<String> roles, List<Long> methods);
    }

    /**
     * Reports the outcome of a command to a completion context callback.
     */
    private static final class CallbackResponseHandler<C> implements ReferenceCallback<Void> {

        private final Topics.CompletionContextCallback<C> theCallback;
        private final C theContext;

        CallbackResponseHandler(
                final C theContext,
                final Topics.CompletionContextCallback<C> theCallback) {
            this.theCallback = theCallback;
            this.theContext = theContext;
        }

        @Override
        public void onFailure(Throwable e) {
            // The Throwable is not passed on; the callback learns only that the request was
            // discarded, along with its context.
            theCallback.onDiscard(theContext);
        }

        @Override
        public void onResponse(Void response) {
            theCallback.onComplete(theContext);
        }
    }

    /**
     * Implementation of JsonPatchResult.
     */
    private static final class JsonPatchResultImpl implements TopicUpdate.JsonPatchResult {

        /**
         * Holds the index of the failed operation, or a negative value when every operation
         * succeeded.
         */
        private final int failedOperation;

        @Override
        public Optional<Integer> failedOperation() {
            // For example, -1 gives Optional.empty(), while 2 gives Optional.of(2), meaning
            // operation 2 failed.
            return failedOperation < 0 ? Optional.empty() : Optional.of(failedOperation);
        }

        @Override
        public String toString() {
            // Uses the same sign test as failedOperation, so the text always agrees with the
            // Optional.
            return failedOperation < 0 ? "Patch applied succesfully." : "Patch failed on operation <" +
                    failedOperation + ">.";
        }

        private JsonPatchResultImpl(int failedOperation) {
            this.failedOperation = failedOperation;
        }
    }

    /**
     * Adapter that delegates to {@link Topics.CompletionCallback}.
     */
    @Immutable
    private static class CompletionContextCallbackAdapter implements Topics.CompletionContextCallback<Topics.CompletionCallback> {
        @Override
        public void onComplete(Topics.CompletionCallback callback) {
            callback.onComplete();
        }
        @Override
        public void onDiscard(Topics.CompletionCallback context) {
            context.onDiscard();
        }
    }
}
