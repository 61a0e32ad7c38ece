package de.melretix.module.logout.model.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**This class serves to return the logout response received from the back end.
 * It encapsulates the logout response code and returns it.*/
class CBMWLogoutResponse : CBBaseResponse() {
    /**
     * The JSON key is "1", so renaming this property leaves the wire format unchanged.
     */
    @SerializedName("1")
    var logoutCode: String? = null
}
