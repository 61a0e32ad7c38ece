/*
 * Last-login date and time from JSON keys "0" and "1", each null when absent.
 */
package de.melretix.module.login.model.service.response

import com.google.gson.annotations.SerializedName

class MWLogins {
        @SerializedName("0")
        var lastLoginDate: String? = null
        @SerializedName("1")
        var lastLoginTime: String? = null
}
