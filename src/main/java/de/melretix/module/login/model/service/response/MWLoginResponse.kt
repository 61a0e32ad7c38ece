/*
 * Holds the login reply, which Gson fills from JSON keyed by numbers rather than names. Each
 * field's SerializedName gives its key, and the reply has no key "2". The all-default constructor
 * means a key that is absent leaves its field at its default. So the three plain flags read false
 * and every other field stays null.
 */
package de.melretix.module.login.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.io.Serializable

data class MWLoginResponse(

    @SerializedName("0")
    val userName: String? = null,
    @SerializedName("1")
    val crmCustomerno: Long? = null,
    @SerializedName("3")
    val authMethods: List<MWAuthMethods>? = null,
    @SerializedName("4")
    val lastLoginDate: String? = null,
    @SerializedName("5")
    val lastLoginTime: String? = null,
    @SerializedName("6")
    val isSavingsGoalActive: Boolean = false,
    @SerializedName("7")
    val isMifidNotActive: Boolean = false,
    @SerializedName("8")
    val isStaticCostActive: Boolean = false,
    @SerializedName("9")
    val authTrustLevel: Int? = null,
    @SerializedName("10")
    val longId: String? = null,
    @SerializedName("11")
    val longIdTYpe: MWLongIdType? = null,
    @SerializedName("12")
    val nationalPriority: String? = null,
    @SerializedName("13")
    val accountList: List<MWAccount>? = null,
    @SerializedName("14")
    val challenge: String? = null,
    @SerializedName("15")
    val challengeId: String? = null,
    @SerializedName("16")
    val hasCfdDemoAccount : Boolean? = null

) : CBBaseResponse(), Serializable {
    /**
     * Gson matches the JSON string to a constant's name, so only "N" or "L" map, and it leaves any
     * other value null.
     */
    enum class MWLongIdType {
        N, L
    }

}
