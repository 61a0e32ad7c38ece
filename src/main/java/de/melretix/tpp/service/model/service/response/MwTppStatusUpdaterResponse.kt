/*
 * Wraps the single success flag that Gson reads from JSON key "1", with equality and hashing based
 * on that flag alone.
 */
package de.melretix.tpp.service.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class MwTppStatusUpdaterResponse : CBBaseResponse() {

    @SerializedName("1")
    var success: Boolean? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MwTppStatusUpdaterResponse) return false

        if (success != other.success) return false

        return true
    }

    override fun hashCode(): Int {
        // A missing flag hashes to 0, true hashes to 1231 and false hashes to 1237.
        return success?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MwTppStatusUpdaterResponse(success=$success)"
    }
}
