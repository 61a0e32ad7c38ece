/*
 * Gson answer listing the topics a customer can pick. The list may be missing, while each topic
 * declares a non-null id and name.
 */
package de.melretix.module.digitalexp.securechat.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class EsbGetCustomersTopicsResponse(
    @SerializedName("1")
    val topics: List<EsbTopic>?
) : CBBaseResponse() {

    class EsbTopic(
        @SerializedName("1")
        val id: String,
        @SerializedName("2")
        val name: String
    )
}
