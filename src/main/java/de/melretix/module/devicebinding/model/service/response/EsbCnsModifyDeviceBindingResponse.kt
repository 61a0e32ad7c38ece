/*
 * Gson response model that reports whether a device binding change succeeded.
 */
package de.melretix.module.devicebinding.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * The flag is nullable, so callers must handle null separately from false.
 */
data class EsbCnsModifyDeviceBindingResponse(
    @SerializedName("1")
    val success: Boolean?
) : CBBaseResponse()
