/*
 * Models the authenticate request body, with Gson writing each property under a numeric key ("0"
 * to "6"). The TAN and service operation mode come from the constructor, and the other properties
 * stay null until the caller sets them. The two overrides link the request to its topic path and
 * name MWAuthenticateResponse as the class of its reply.
 */
package de.melretix.module.login.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthenticateResponse

class MWAuthenticateRequest(
    tan: String?,
    serviceOperationMode: MWServiceOperationMode
) : CBBaseRequest() {

    @SerializedName("0")
    var validateOnly: String? = null

    @SerializedName("1")
    var tan: String? = tan

    @SerializedName("2")
    var txId: String? = null

    @SerializedName("3")
    var authorizationType: String? = null

    @SerializedName("4")
    var serviceOperationMode: MWServiceOperationMode? = serviceOperationMode

    @SerializedName("5")
    var tanAuthTyp: MWTanAuthTyp? = null

    @SerializedName("6")
    var isSavingsGoalEnable: Boolean? = null

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/base/Authenticate"
    }

    override fun getResponseClass(): Class<out CBBaseResponse?> {
        return MWAuthenticateResponse::class.java
    }

    /**
     * value() returns the constant's name and fromValue maps it back through valueOf, so
     * fromValue("TAN") gives TAN, while a name with other spelling or case throws
     * IllegalArgumentException.
     */
    enum class MWTanAuthTyp {
        SECURE_OTP, SECURE_CODE, SECURE_PLUS, TAN, M_TAN;

        fun value(): String {
            return name
        }

        companion object {
            fun fromValue(v: String): MWTanAuthTyp {
                return valueOf(v)
            }
        }
    }

}
