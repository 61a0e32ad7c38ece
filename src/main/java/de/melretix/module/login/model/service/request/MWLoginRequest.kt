/*
 * Builds the login request body. The caller supplies the user ID, PIN and user agent, while the
 * application type and savings-goal flag are read from global configuration once, when the object
 * is constructed. Each value is written under a numeric Gson key, and the overrides name the topic
 * and MWLoginResponse as the reply class.
 */
package de.melretix.module.login.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.service.response.MWLoginResponse

class MWLoginRequest(
    @SerializedName("0")
    val userId: String?,
    @SerializedName("1")
    val pin: String?,
    @SerializedName("5")
    val userAgent: String
) : CBBaseRequest() {

    /**
     * This is chosen once for each instance: WM when CCConfigBase.isWmApp is true, otherwise
     * NORMAL.
     */
    @SerializedName("2")
    val applicationType: MWApplicationType =
        if (CCConfigBase.isWmApp) {
            MWApplicationType.WM
        } else {
            MWApplicationType.NORMAL
        }

    @SerializedName("3")
    val isSavingsGoalEnabled: Boolean =
        CBConfigHelper.Companion.getInstance().isSavingsGoalEnabled()

    enum class MWApplicationType {
        NORMAL, WM;

        fun value() = name

        companion object {
            fun fromValue(v: String) = MWApplicationType.valueOf(v)
        }
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/base/LoginV4"
    }

    override fun getResponseClass(): Class<out CBBaseResponse?> {
        return MWLoginResponse::class.java
    }
}
