/*
 * Customer kind values; each constant's type string equals its Gson serialized name.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

enum class MwCrmCustomerKind(val type: String) {
    @SerializedName("NEW")
    NEW("NEW"),

    @SerializedName("EXISTING")
    EXISTING("EXISTING")
}
