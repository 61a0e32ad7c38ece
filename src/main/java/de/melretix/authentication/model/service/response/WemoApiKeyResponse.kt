/*
 * Extends the shared base response with a nullable key read from the JSON key "1".
 */
package de.melretix.authentication.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

internal class WemoApiKeyResponse : CBBaseResponse() {
    @SerializedName("1") var key: String? = null
        private set

    /**
     * equals and hashCode look only at key, never at state inherited from CBBaseResponse.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WemoApiKeyResponse) return false
        if (key != other.key) return false
        return true
    }

    override fun hashCode(): Int {
        // A missing key hashes to 0, consistent with equals treating two null keys as equal.
        return key?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "WemoApiKeyResponse(key=$key)"
    }
}
