/*
 * Gson response model that holds the device binding list under JSON key "1"; the list can be null.
 */
package de.melretix.module.devicebinding.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class EsbCnsGetDeviceBindingListResponse(
    @SerializedName("1")
    val deviceBindings: List<EsbCnsDeviceBinding>?
) : CBBaseResponse()
