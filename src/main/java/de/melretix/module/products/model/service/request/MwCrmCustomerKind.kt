/*
 * Marks a customer as new or existing, and each constant's type string equals its serialized name.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

enum class MwCrmCustomerKind(val type: String) {

    @SerializedName("NEW") NEW("NEW"),
    @SerializedName("EXISTING") EXISTING("EXISTING")
}
