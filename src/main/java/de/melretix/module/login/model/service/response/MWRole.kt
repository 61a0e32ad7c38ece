/*
 * Takes the role id from JSON key "0" or the alternate key "roleId", and leaves it null if neither
 * appears.
 */
package de.melretix.module.login.model.service.response

import com.google.gson.annotations.SerializedName

data class MWRole(
    @SerializedName(value = "0", alternate = ["roleId"])
    val roleId: String? = null
)
