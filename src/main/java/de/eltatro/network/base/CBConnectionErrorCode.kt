/*
 * Enumerates connection failures, each pairing a numeric code with a readable message.
 */
package de.eltatro.network.base

enum class CBConnectionErrorCode(val errorCode: Int, val errorDescription: String) {
    UNKNOWN(0, "An unknown error occurred! Please check log report!"),
    COMMUNICATION_FAILURE(100, "Communication with server failed!"),
    SESSION_CLOSED(101, "Session closed!"),
    REQUEST_TIME_OUT(102, "Request timeout!"),
    ACCESS_DENIED(103, "Server access denied!"),
    TOPIC_TREE_REGISTRATION_CONFLICT(200, "Conflict in topic tree registration!"),
    STREAM_CLOSED(300, "Stream closed!"),
    MESSAGE_DISCARDED(400, "Message discarded by server!");

    companion object {
        /**
         * Maps a raw integer back to its entry using the same numbers as the constructors. Null, 0
         * and any unlisted value fall to UNKNOWN, so 101 gives SESSION_CLOSED while 500 gives
         * UNKNOWN.
         */
        fun mapErrorCode(integer: Int?): CBConnectionErrorCode {
            return when (integer) {
                100 -> COMMUNICATION_FAILURE
                101 -> SESSION_CLOSED
                102 -> REQUEST_TIME_OUT
                103 -> ACCESS_DENIED
                200 -> TOPIC_TREE_REGISTRATION_CONFLICT
                300 -> STREAM_CLOSED
                400 -> MESSAGE_DISCARDED
                else -> UNKNOWN
            }
        }
    }
}
