/*
 * Maps customer types to the codes "EK", "GK" and "MDJ". Gson writes these codes, and the type
 * property also holds them.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

enum class MwCrmCustomerType(val type: String) {
    @SerializedName("EK") STAND_ALONE_ACCOUNT_CUSTOMER("EK"),
    @SerializedName("GK") JOINT_ACCOUNT_CUSTOMER("GK"),
    @SerializedName("MDJ") UNDERAGE_CUSTOMER("MDJ")
}
