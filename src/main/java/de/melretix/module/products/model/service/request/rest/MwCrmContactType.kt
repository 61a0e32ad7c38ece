/*
 * Contact type constants that Gson writes as the codes CUST or WEB.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

enum class MwCrmContactType {
    @SerializedName("CUST")
    CUSTOMER,

    @SerializedName("WEB")
    WEB,
}
