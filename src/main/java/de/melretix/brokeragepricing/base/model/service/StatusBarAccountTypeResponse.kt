/*
 * Gson maps the JSON strings OWNER and AUTHORIZED_REPRESENTATIVE to these constants.
 */
package de.melretix.brokeragepricing.base.model.service

import com.google.gson.annotations.SerializedName

enum class StatusBarAccountTypeResponse {
    @SerializedName("OWNER")
    OWNER,
    @SerializedName("AUTHORIZED_REPRESENTATIVE")
    AUTHORIZED_REPRESENTATIVE
}
