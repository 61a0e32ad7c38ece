package de.melretix.module.legitimation.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWSessionTanDeactivateResponse : CBBaseResponse() {

    /* An abbreviation sort of reason why the Session TAN has been deactivated. */
    @SerializedName("2")
    var logoutCode: String? = null

    /**
     * Is TAN available or not?
     * A = active
     */
    @SerializedName("1")
    var sessionTanStatus: String? = null

    /**
     * The !! throws NullPointerException if key "1" was missing or null, so read this only when
     * the status is set.
     */
    val isActive: Boolean
        get() = "A".equals(sessionTanStatus!!, ignoreCase = true)

}
