/*
 * Gson-mapped holder of two required return page strings, one named for success and one for error.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwVideoLegitimationData(
    @SerializedName("returnPageSuccess") val returnPageSuccess: String,
    @SerializedName("returnPageError") val returnPageError: String,
)
