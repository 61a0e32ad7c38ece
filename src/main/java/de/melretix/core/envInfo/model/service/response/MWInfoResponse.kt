/*
 * Binds the reply field keyed "1" to the environment name and marks the response as not secured.
 */
package de.melretix.core.envInfo.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWInfoResponse: CBBaseResponse() {
    @SerializedName("1")
    val middlewareEnvironment: String? = null
    override fun isSecuredResponse(): Boolean = false
}
