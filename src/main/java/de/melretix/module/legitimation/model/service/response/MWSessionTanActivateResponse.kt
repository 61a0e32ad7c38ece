package de.melretix.module.legitimation.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * The three fields stay as raw strings, so no unknown value can fail parsing.
 */
class MWSessionTanActivateResponse : CBBaseResponse() {

    /**
     * Which Authorization method is required
     * */
    @SerializedName("1")
    var requiredAuthorizationType: String? = null

    /**
     * The authentication a user has by his user session.
     */
    @SerializedName("2")
    var requiredLegitimationLevel: String? = null

    /**
     * Is the TAN available or not?
     * A = active
     */
    @SerializedName("3")
    var sessionTanStatus: String? = null

    /**
     * Null-safe: an absent status gives false. The match ignores case, so "a" also counts as
     * active.
     */
    val isActive: Boolean
        get() = "A".equals(sessionTanStatus, ignoreCase = true)
}
