/*
 * A list of EsbCnsSubscriptionConfig entries read by Gson from JSON key "1"; unlike the
 * subscription lists, it may be null.
 */
package de.melretix.pushmessaging.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.pushmessaging.model.service.EsbCnsSubscriptionConfig

data class EsbGetSubscriptionConfigResponse(
    @SerializedName("1") 
    val subscriptionConfigs: List<EsbCnsSubscriptionConfig>?
) : CBBaseResponse()
