/*
 * Lists CRM contact types, which Gson writes as the codes "CUST" and "WEB".
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

enum class MwCrmContactType {

    /**
     * Kunde
     */
    @SerializedName("CUST") CUSTOMER,

    /**
     * Webkontakt
     */
    @SerializedName("WEB") WEB
}
