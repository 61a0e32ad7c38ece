package de.melretix.module.legitimation.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.module.login.model.service.response.MWAuthStatus

/**
 * The status by Any Device or service system of the bank
 */
class MWServiceStatus {

    /* The status of the user on the Service. */
    @SerializedName("2")
    var authStatus: MWAuthStatus? = null

    /**
     * Gson parses enum values by constant name and yields null for unknown names, so null means
     * either absent or unrecognised.
     */
    @SerializedName("1")
    var serviceType: MWServiceType? = null

    /* The date when the status was created or changed. */
    @SerializedName("3")
    var statusDate: String? = null

    /* The time when the status was created or changed. */
    @SerializedName("4")
     var statusTime: String? = null
}
