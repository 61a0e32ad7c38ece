/*
 * Holds a customer id and an optional role, serialized under keys "1" and "2".
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

data class MwCustomerDetails(
    @SerializedName("1")
    val customerId: String,
    @SerializedName("2")
    val role: String?
)
