/*
 * Lists the notification channels. Each value string equals its Gson serialized name, so JSON
 * carries, for example, ANDROID_APP_PUSH rather than ANDROID.
 */
package de.melretix.pushmessaging.model.business

import com.google.gson.annotations.SerializedName

enum class CnsChannelType(val value: String) {
    @SerializedName(value = "ANDROID_APP_PUSH")
    ANDROID("ANDROID_APP_PUSH"),

    @SerializedName(value = "IOS_APP_PUSH")
    IOS("IOS_APP_PUSH"),

    @SerializedName(value = "WEB_PUSH")
    WEB("WEB_PUSH"),

    @SerializedName(value = "EMAIL")
    EMAIL("EMAIL"),

    @SerializedName(value = "ALL")
    ALL("ALL")
}
