/*
 * Pairs a numeric id with a name under keys "0" and "1", and toString prints both.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName

class MWPfmNameId {
    @SerializedName("0")
    var id: Long = 0

    @SerializedName("1")
    var name: String? = null

    override fun toString() = "MWPfmNameId{id=$id, name='$name'}"
}
