/*
 * Gender values; each Gson serialized name equals the constant's own name.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

enum class MwCrmGender {
    @SerializedName("MALE")
    MALE,

    @SerializedName("FEMALE")
    FEMALE,

    @SerializedName("UNDEFINED")
    UNDEFINED
}
