/*
 * Response holding one boolean status read from key "1". Because the setter is private, outside
 * code cannot change it, and it stays false unless deserialization sets it.
 */
package de.melretix.core.pinning.model

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class CertificatePinningStatusResponse : CBBaseResponse() {

    @SerializedName("1")
    var status: Boolean = false
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificatePinningStatusResponse) return false

        return status == other.status
    }

    /**
     * Agrees with equals, which compares status alone: true hashes to 1 and false to 0.
     */
    override fun hashCode(): Int = if (status) 1 else 0

    override fun toString(): String = "CertificatePinningStatusResponse(status=$status)"

    override fun isSecuredResponse(): Boolean = false
}
