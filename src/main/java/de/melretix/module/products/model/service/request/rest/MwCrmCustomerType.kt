/*
 * Maps customer type constants to short codes; type holds the same code Gson uses in JSON.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

enum class MwCrmCustomerType(val type: String){
    @SerializedName("EK")
    STAND_ALONE_ACCOUNT_CUSTOMER("EK"),

    @SerializedName("GK")
    JOINT_ACCOUNT_CUSTOMER("GK"),

    @SerializedName("MDJ")
    UNDERAGE_CUSTOMER("MDJ")
}
