package de.melretix.core.eventbus

import java.net.HttpURLConnection

/**
 * Class with several predefined events. Feel free to add own events if needed
 */
class CCEvents {

    /**
     * Only faultErrorCode is required; request and message are optional context set after
     * construction.
     */
    class CCNetworkServiceError(val faultErrorCode: Int) {

        var request: Any? = null
        var message: String? = null

        /**
         * Includes every field; request is rendered through its own toString.
         */
        override fun toString(): String {
            return "CCNetworkServiceError(faultErrorCode=$faultErrorCode, request=$request, message=$message)"
        }


        companion object {

            /**
             * Negative values cannot collide with HTTP status codes, which are always positive.
             */
            private const val NETWORK_ERROR = -100
            private const val SERVICE_ERROR = -101
            private const val UNKNOWN_ERROR = -102
            /**
             * These two reuse HTTP statuses, 408 for timeout and 500 for internal server error.
             */
            private const val TIMEOUT_ERROR_CODE = HttpURLConnection.HTTP_CLIENT_TIMEOUT
            private const val INTERNAL_SERVER_ERROR_CODE = HttpURLConnection.HTTP_INTERNAL_ERROR

            /**
             * Returns an error code representing an error from server side
             *
             * @return server-side error code [Int]
             */
            val internalServerErrorCode: Int
                get() = INTERNAL_SERVER_ERROR_CODE

            /**
             * Returns an error code representing no connection to server side (e.g. Network timeout)
             *
             * @return server-side error code [Int]
             */
            val noNetworkErrorCode: Int
                get() = NETWORK_ERROR

            /**
             * Returns an error code representing unknown server errors.
             *
             * @return unknown server error code [Int]
             */
            val unknownErrorCode: Int
                get() = UNKNOWN_ERROR

            /**
             * Returns an error code representing timeout error in server.
             *
             * @return TimeoutError error code [Int]
             */
            val timeoutErrorCode: Int
                get() = TIMEOUT_ERROR_CODE

            /**
             * Returns error code representing server-side error
             *
             * @return serverErrorCode error code [SERVICE_ERROR]
             */
            val serviceErrorCode: Int
                get() = SERVICE_ERROR
        }
    }

}
