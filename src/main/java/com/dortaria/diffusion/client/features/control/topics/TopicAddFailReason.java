package com.dortaria.diffusion.client.features.control.topics;

/**
 * Why a topic could not be added.
 */
public enum TopicAddFailReason {
    /** A topic of the same specification exists. */
    EXISTS,
    /** A topic with another specification exists. */
    EXISTS_MISMATCH,
    /** A topic exists that cannot be replaced by the new one. */
    EXISTS_INCOMPATIBLE,
    /** The path is not valid. */
    INVALID_NAME,
    /** The specification is not valid. */
    INVALID_DETAILS,
    /** The session may not add the topic. */
    PERMISSIONS_FAILURE,
    /** The parent topic does not allow children of this kind. */
    INCOMPATIBLE_PARENT,
    /** The licence does not allow more topics. */
    EXCEEDED_LICENSE_LIMIT,
    /** The cluster was repartitioned while the topic was added. */
    CLUSTER_REPARTITION,
    /** Another failure. */
    UNEXPECTED_ERROR
}
