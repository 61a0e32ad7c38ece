/*
 * Gson fills the account id, success flag and IBAN from the JSON keys "1", "2" and "3".
 */
package de.melretix.module.accounts.model.helper

import com.google.gson.annotations.SerializedName

class MWPfmAccountId {
    @SerializedName("1")
    var pfmAccountId: Long? = null

    @SerializedName("2")
    var isSuccess: Boolean? = null
        get() = if (field == null) false else field

    @SerializedName("3")
    var iban: String? = null
}
