package com.dortaria.diffusion.client.callbacks;

/**
 * Communicates information about asynchronous requests to concisely indicate
 * common (and notable) failure modes.
 */
public final class ErrorReason {

    /**
     * Denotes a failure to successfully communicate with the server. Typically
     * seen on timeouts or when the server stops responding.
     */
    public static final ErrorReason COMMUNICATION_FAILURE = new ErrorReason(100, "Communication with server failed");

    /**
     * Denotes the local session closed prior to the server's reply
     */
    public static final ErrorReason SESSION_CLOSED = new ErrorReason(101, "Session is closed");

    /**
     * Denotes asynchronous requests timing out.
     */
    public static final ErrorReason REQUEST_TIME_OUT = new ErrorReason(102, "Request time out");

    /**
     * The client tried to perform an operation for which it does not have
     * permission.
     */
    public static final ErrorReason ACCESS_DENIED = new ErrorReason(103, "Access denied");

    /**
     * The user tried to perform an operation on an unsupported service.
     */
    public static final ErrorReason UNSUPPORTED = new ErrorReason(104, "Unsupported service");

    /**
     * An application callback threw an exception. Check logs for more
     * information.
     */
    public static final ErrorReason CALLBACK_EXCEPTION = new ErrorReason(105,
            "An application callback threw an exception. Check logs for more information.");

    /**
     * The application (or fan-out server) sent data in an invalid format; it
     * must conform to the requirements of the expected data type.
     */
    public static final ErrorReason INVALID_DATA = new ErrorReason(106, "Invalid data.");

    /**
     * The client attempted to perform an operation on a session, but no such
     * session exists.
     */
    public static final ErrorReason NO_SUCH_SESSION = new ErrorReason(107, "No session was found");

    /**
     * A session attempted to subscribe to a topic with an incompatible data
     * type to that which was used when the topic was published.
     */
    public static final ErrorReason INCOMPATIBLE_DATATYPE = new ErrorReason(108, "Datatype is incompatible");

    /**
     * A message was not handled.
     */
    public static final ErrorReason UNHANDLED_MESSAGE = new ErrorReason(109, "A message was not handled");

    /**
     * The cluster was undergoing a repartitioning and so was unable to route a
     * request appropriately. The request may succeed if it is tried again once
     * the repartitioning has completed.
     */
    public static final ErrorReason CLUSTER_REPARTITION = new ErrorReason(110,
            "The cluster was repartitioning and the request could not be routed.");

    /**
     * A topic operation was not performed because the topic is managed by a
     * component that prohibits external updates.
     */
    public static final ErrorReason INCOMPATIBLE_STATE = new ErrorReason(111,
            "Topic operation not performed because it is managed by a component that prohibits external updates");

    /**
     * The cluster operation could not be routed.
     */
    public static final ErrorReason CLUSTER_ROUTING = new ErrorReason(112,
            "The cluster operation could not be routed.");

    /**
     * A conflicting registration exists on the same branch of the topic tree.
     */
    public static final ErrorReason TOPIC_TREE_REGISTRATION_CONFLICT = new ErrorReason(200,
            "A conflicting registration exists on the same branch of the topic tree");

    /**
     * Another handler is already registered where the client is trying to
     * register.
     */
    public static final ErrorReason HANDLER_CONFLICT = new ErrorReason(201, "Conflict with existing handler");

    /**
     * The path supplied was invalid.
     */
    public static final ErrorReason INVALID_PATH = new ErrorReason(202, "Invalid path");

    /**
     * The reason integer
     */
    private final int reasonCode;

    /**
     * Description of the error
     */
    private final String description;

    /**
     * constructor
     *
     * @param reasonCode
     *            the reason code
     * @param description
     *            the description of the error
     */
    public ErrorReason(int reasonCode, String description) {

        // Nothing is validated: any int is accepted and a null description prints as "null" in
        // toString.
        this.reasonCode = reasonCode;
        this.description = description;
    }

    /**
     * Checks that supplied object is an ErrorReason instance and has the same
     * reason code.
     *
     * @param obj
     *            - object to compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        // Only an exact ErrorReason matches; null and every other type are unequal.
        if (obj == null || obj.getClass() != ErrorReason.class) {
            return false;
        }

        ErrorReason other = (ErrorReason) obj;

        // Only the code is compared, so new ErrorReason(100, "x") equals COMMUNICATION_FAILURE
        // despite the different description.
        return other.getReasonCode() == getReasonCode();
    }

    /**
     * Description of error.
     *
     * @return description string
     */
    public String getDescription() {

        return description;
    }

    /**
     * Code of reason.
     *
     * @return reason code
     */
    public int getReasonCode() {

        return reasonCode;
    }

    /**
     * Hash code
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {

        // Hashes on the code alone, matching equals, so equal reasons land in the same hash
        // bucket.
        return getReasonCode();
    }

    /**
     * Convert to human readable string.
     *
     * @return string
     */
    @Override
    public String toString() {

        // E.g. COMMUNICATION_FAILURE prints as "100: Communication with server failed".
        return reasonCode + ": " + description;
    }

}
