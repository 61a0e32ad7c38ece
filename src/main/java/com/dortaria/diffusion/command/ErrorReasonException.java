package com.dortaria.diffusion.command;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.ClusterRepartitionException;
import com.dortaria.diffusion.client.features.ClusterRoutingException;
import com.dortaria.diffusion.client.features.HandlerConflictException;
import com.dortaria.diffusion.client.features.IncompatibleDatatypeException;
import com.dortaria.diffusion.client.features.IncompatibleTopicException;
import com.dortaria.diffusion.client.features.IncompatibleTopicStateException;
import com.dortaria.diffusion.client.features.InvalidUpdateStreamException;
import com.dortaria.diffusion.client.features.NoSuchSessionException;
import com.dortaria.diffusion.client.features.NoSuchTopicException;
import com.dortaria.diffusion.client.features.RejectedRequestException;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.TopicUpdate;
import com.dortaria.diffusion.client.features.UnhandledMessageException;
import com.dortaria.diffusion.client.features.UnsatisfiedConstraintException;
import com.dortaria.diffusion.client.features.UpdateFailedException;
import com.dortaria.diffusion.client.features.control.RemoteServers;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.client.features.control.topics.TopicControl;
import com.dortaria.diffusion.client.internal.services.RegisteredHandlerException;
import com.dortaria.diffusion.client.session.PermissionsException;
import com.dortaria.diffusion.client.session.SessionClosedException;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.command.sender.UnsupportedServiceRequestException;
import com.dortaria.diffusion.exceptions.DiffusionRuntimeException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import java8.util.function.Function;

import net.jcip.annotations.Immutable;

/**
 * This class is used to translate low level statuses into API exceptions.
 */
@Immutable
public final class ErrorReasonException extends DiffusionRuntimeException {

    private static final long serialVersionUID = 6640373042710647540L;

    /**
     * The indicated update is incompatible with the target topic.
     */
    public static final ErrorReason INCOMPATIBLE_UPDATE =
            new ErrorReason(500, "Update type is incompatible with topic type");

    /**
     * The indicated update failed.
     */
    public static final ErrorReason UPDATE_FAILED =
            new ErrorReason(501, "Update failed - possible content incompatibility");

    /**
     * No topic was found at the path referenced in the request.
     */
    public static final ErrorReason MISSING_TOPIC =
            new ErrorReason(503, "Topic does not exist");

    /**
     * An attempt has been made to apply a delta to a topic that does not yet have a value.
     */
    public static final ErrorReason DELTA_WITHOUT_VALUE = new ErrorReason(505,
            "An attempt has been made to apply a delta to a topic that does not yet have a value");

    /**
     * No topic was found.
     */
    public static final ErrorReason NO_SUCH_TOPIC = new ErrorReason(9000, "No topic was found");

    /**
     * The topic specified exists but is not of type time series.
     */
    public static final ErrorReason NOT_A_TIMESERIES_TOPIC = new ErrorReason(
            9001,
            "Topic is not a time series topic");

    /**
     * The event requested does not exist.
     */
    public static final ErrorReason NO_SUCH_EVENT = new ErrorReason(9002, "No time series event was found");

    /**
     * A request has been rejected by the recipient session.
     */
    public static final ErrorReason REJECTED_REQUEST = new ErrorReason(
            9003,
            "A request has been rejected by the recipient session");

    /**
     * The add operation was disallowed because a topic with a different specification already exists.
     */
    public static final ErrorReason TOPIC_EXISTS_MISMATCH = new ErrorReason(
            9004,
            "A topic could not be added because one already exists with a different specification");

    public static final ErrorReason TOPIC_PATH_INVALID = new ErrorReason(
            9005,
            "A topic could not be added because an invalid path was specified");

    public static final ErrorReason TOPIC_SPECIFICATION_INVALID = new ErrorReason(
            9006,
            "A topic could not be added because an invalid specification was supplied");

    public static final ErrorReason TOPIC_LICENSE_LIMIT = new ErrorReason(
            9007,
            "A topic could not be added because the topic would breach a licensing limit");

    /**
     * The topic was not added as an incompatible topic exists for that path.
     */
    public static final ErrorReason INCOMPATIBLE_TOPIC_EXISTS = new ErrorReason(
            9010,
            "A topic could not be added because an incompatible topic already exists "
            + "at the specified path");

    /**
     * An unexpected error occurred while adding a topic
     */
    public static final ErrorReason UNEXPECTED_TOPIC_ADD_FAILURE = new ErrorReason(
            9011,
            "An unexpected error occurred when creating a topic");

    /**
     * An update failed because a supplied constraint was not satisfied.
     */
    public static final ErrorReason UNSATISFIED_CONSTRAINT = new ErrorReason(
            9012,
            "The topic update failed because the constraint was not satisfied");

    /**
     * The update stream used for the update is no longer valid.
     */
    public static final ErrorReason INVALID_UPDATE_STREAM = new ErrorReason(
            9013,
            "The topic update failed because the update stream is no longer valid");

    public static final ErrorReason INVALID_JSON_PATCH = new ErrorReason(9014, "Parsing the JSON patch failed");

    public static final ErrorReason APPLY_PATCH_FAIL = new ErrorReason(
            9015,
            "The JSON patch failed to apply. This happens when attempting to parse an illegal CBOR value.");

    public static final ErrorReason REMOTE_SERVER_EXISTS = new ErrorReason(
            9016,
            "A remote server with the specified name already exists");

    public static final ErrorReason INVALID_BRANCH_MAPPING = new ErrorReason(
            9017,
            "An invalid branch mapping was supplied");

    /**
     * This provides a way to convert an error reason code into an API exception.
     */
    private static final Map<Integer, Function<String, Exception>> CODE_TO_EXCEPTION = new HashMap<>();

    /**
     * This provides a way to convert an API exception into an error reason.
     */
    private static final Map<Class<? extends Exception>, ErrorReason> EXCEPTION_TO_CODE = new HashMap<>();

    /**
     * Builds one throwaway exception only to learn its class for the reverse map. Each factory
     * must therefore accept any message without failing.
     */
    private static void mapException(final ErrorReason reason, final Function<String, Exception> function) {
        CODE_TO_EXCEPTION.put(reason.getReasonCode(), function);
        // Several reasons share an exception class, so the last registration wins in the reverse
        // direction. With the order below, NoSuchTopicException maps back to NO_SUCH_TOPIC and
        // IncompatibleTopicException maps back to INCOMPATIBLE_UPDATE. Reordering the calls
        // changes those results.
        EXCEPTION_TO_CODE.put(function.apply("").getClass(), reason);
    }

    static {
        mapException(ErrorReason.ACCESS_DENIED, PermissionsException::new);
        mapException(MISSING_TOPIC, NoSuchTopicException::new);
        mapException(NO_SUCH_TOPIC, NoSuchTopicException::new);
        mapException(ErrorReason.HANDLER_CONFLICT, HandlerConflictException::new);
        mapException(NOT_A_TIMESERIES_TOPIC, IncompatibleTopicException::new);
        mapException(INCOMPATIBLE_UPDATE, IncompatibleTopicException::new);
        mapException(UPDATE_FAILED, UpdateFailedException::new);
        mapException(NO_SUCH_EVENT, TimeSeries.NoSuchEventException::new);
        mapException(ErrorReason.NO_SUCH_SESSION, NoSuchSessionException::new);
        mapException(ErrorReason.UNHANDLED_MESSAGE, UnhandledMessageException::new);
        mapException(ErrorReason.INCOMPATIBLE_DATATYPE, IncompatibleDatatypeException::new);
        mapException(REJECTED_REQUEST, RejectedRequestException::new);
        // A request time-out surfaces as the JDK's CancellationException.
        mapException(ErrorReason.REQUEST_TIME_OUT, CancellationException::new);
        mapException(ErrorReason.CLUSTER_ROUTING, ClusterRoutingException::new);
        mapException(ErrorReason.CLUSTER_REPARTITION, ClusterRepartitionException::new);
        mapException(TOPIC_EXISTS_MISMATCH, TopicControl.ExistingTopicException::new);
        mapException(TOPIC_PATH_INVALID, TopicControl.InvalidTopicPathException::new);
        mapException(TOPIC_SPECIFICATION_INVALID, TopicControl.InvalidTopicSpecificationException::new);
        mapException(TOPIC_LICENSE_LIMIT, TopicControl.TopicLicenseLimitException::new);
        mapException(INCOMPATIBLE_TOPIC_EXISTS, TopicControl.IncompatibleExistingTopicException::new);
        mapException(UNEXPECTED_TOPIC_ADD_FAILURE, TopicControl.AddTopicException::new);
        mapException(UNSATISFIED_CONSTRAINT, UnsatisfiedConstraintException::new);
        mapException(ErrorReason.INCOMPATIBLE_STATE, IncompatibleTopicStateException::new);
        mapException(INVALID_UPDATE_STREAM, InvalidUpdateStreamException::new);
        mapException(INVALID_JSON_PATCH, TopicUpdate.InvalidPatchException::new);
        mapException(APPLY_PATCH_FAIL, TopicUpdate.FailedPatchException::new);
        mapException(REMOTE_SERVER_EXISTS, RemoteServers.RemoteServerExistsException::new);
        mapException(INVALID_BRANCH_MAPPING, SessionTrees.InvalidBranchMappingException::new);

        // These classes map to a reason in one direction only. Their codes have no entry in
        // CODE_TO_EXCEPTION, so toApiException wraps them in SessionException.
        EXCEPTION_TO_CODE.put(SessionClosedException.class, ErrorReason.SESSION_CLOSED);
        EXCEPTION_TO_CODE.put(UnsupportedServiceRequestException.class, ErrorReason.UNSUPPORTED);
        EXCEPTION_TO_CODE.put(RegisteredHandlerException.class, ErrorReason.CALLBACK_EXCEPTION);
    }

    private final ErrorReason reason;

    public ErrorReasonException(final ErrorReason errorReason) {
        // The message is the reason's toString().
        this(errorReason, errorReason.toString());
    }

    /**
     * Converts an exception thrown during local message handling to an appropriate {@code ErrorReason}. If this
     * exception is an {@code ErrorReasonException} then the underlying error reason is returned. Otherwise the
     * error reason mapped to the class of the exception is returned, or
     * {@code COMMUNICATION_FAILURE} if there is none.
     *
     * @param t Exception thrown during local message handling.
     * @return Related {@code ErrorReason}.
     */
    public static ErrorReason localExceptionToErrorReason(Throwable t) {
        if (t instanceof ErrorReasonException) {
            return ((ErrorReasonException) t).getErrorReason();
        }
        // Lookup is by exact class, so a subclass of a mapped exception falls back to
        // COMMUNICATION_FAILURE.
        return EXCEPTION_TO_CODE.getOrDefault(t.getClass(), ErrorReason.COMMUNICATION_FAILURE);
    }

    /**
     * Converts an exception thrown during service message handling to an appropriate {@code ErrorReason}. A closed
     * session maps to {@code NO_SUCH_SESSION} and an access denied exception to {@code ACCESS_DENIED}; otherwise
     * the conversion is as for {@link #localExceptionToErrorReason(Throwable)}.
     *
     * @param t Exception thrown during service message handling.
     * @return Related {@code ErrorReason}.
     */
    public static ErrorReason serviceExceptionToErrorReason(Throwable t) {
        // Checked first, because the local lookup would give SESSION_CLOSED instead.
        if (t instanceof SessionClosedException) {
            return ErrorReason.NO_SUCH_SESSION;
        }
        // Matched by simple name, so a class with this name in any package counts.
        if ("AccessDeniedException".equals(t.getClass().getSimpleName())) {
            return ErrorReason.ACCESS_DENIED;
        }
        return localExceptionToErrorReason(t);
    }


    /**
     * Convert back to Exceptions meant to be thrown from API methods.
     *
     * @param e the exception to be converted
     * @return the result of the conversion. If the exception passed in
     * is not an {@link ErrorReasonException}, it is returned as-is.
     */
    public static Throwable toApiException(Throwable e) {
        if (e instanceof ErrorReasonException) {
            ErrorReasonException ere = (ErrorReasonException) e;
            Function<String, Exception> builder = CODE_TO_EXCEPTION.get(((ErrorReasonException) e).reason.getReasonCode());
            if (builder != null) {
                // The API exception takes the reason's description, not this exception's message.
                return builder.apply(ere.reason.getDescription());
            } else {
                // A code with no registered factory is wrapped in a SessionException.
                return new SessionException((ErrorReasonException) e);
            }
        } else {
            return e;
        }
    }

    public ErrorReason getErrorReason() {
        return reason;
    }

    /**
     * Only toApiException(ErrorReason, String) supplies a description other than the reason's
     * toString().
     */
    private ErrorReasonException(ErrorReason errorReason, String description) {
        super(description);
        this.reason = errorReason;
    }

    /**
     * Convert back to Exceptions meant to be thrown from API methods.
     *
     * @param reason the reason the exception is thrown
     * @param description the description of the exception
     * @return a new exception for the specified input.
     */
    public static Exception toApiException(ErrorReason reason, String description) {
        Function<String, Exception> builder = CODE_TO_EXCEPTION.get(reason.getReasonCode());
        if (builder != null) {
            return builder.apply(description);
        } else {
            // Like the other overload, an unregistered code is wrapped in a SessionException, here
            // carrying the given description.
            return new SessionException(new ErrorReasonException(reason, description));
        }
    }
}
