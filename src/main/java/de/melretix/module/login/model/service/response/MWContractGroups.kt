/*
 * Pairs one contract group code with its roles, read by Gson from keys "0" and "1".
 */
package de.melretix.module.login.model.service.response

import com.google.gson.annotations.SerializedName

class MWContractGroups {
    @SerializedName("0")
    var contractGroup: String? = null

    @SerializedName("1")
    var role: List<MWRole>? = null
}
