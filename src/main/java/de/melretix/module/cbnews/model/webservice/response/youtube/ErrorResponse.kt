/*
 * Maps an error reply from the YouTube API. The top-level "error" object holds a code, a message
 * and a list of details with domain, reason, message and location. From outside this class, only
 * the error object and its message can be read. Every other field is private and is filled only
 * through reflection by Gson.
 */
package de.melretix.module.cbnews.model.webservice.response.youtube

import com.google.gson.annotations.SerializedName

/**
 * This response class supports webservice responses for Youtube webservice.
 */
class ErrorResponse {
    @SerializedName("error")
    var error: Errors? = null
        private set

    inner class Detail {
        @SerializedName("domain")
        private val domain: String? = null

        @SerializedName("reason")
        private val reason: String? = null

        @SerializedName("message")
        private val message: String? = null

        @SerializedName("location")
        private val location: String? = null

        @SerializedName("locationType")
        private val locationType: String? = null
    }

    inner class Errors {
        @SerializedName("code")
        private val code: Int? = null

        @SerializedName("message")
        var message: String? = null
            private set

        @SerializedName("errors")
        private val errors: List<Detail>? = null
    }
}
