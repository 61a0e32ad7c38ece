package de.melretix.module.legitimation.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWSessionTanStatusInqResponse : CBBaseResponse() {

    /**
     * Is TAN available or not?
     * A = there is a session TAN to be used
     */
    @SerializedName("1")
    var sessionTanStatus: String? = null

    /**
     * Throws NullPointerException when key "1" is absent; a lowercase "a" still counts as active.
     */
    val isActive: Boolean
        get() = "A".equals(sessionTanStatus!!, ignoreCase = true)

}
