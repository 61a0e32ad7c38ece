/*
 * Extends the shared base response with a nullable session token read from the JSON key "1".
 */
package de.melretix.authentication.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

internal class MWCreateSessionTokenResponse  : CBBaseResponse() {
    @SerializedName("1") var sessionToken: String? = null
        private set
}
