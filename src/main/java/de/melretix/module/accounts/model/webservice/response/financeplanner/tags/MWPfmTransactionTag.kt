/*
 * A Gson-mapped tag with a numeric id and a name; tagId stays 0 if its key is missing.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.tags

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MWPfmTransactionTag : Serializable {
    @SerializedName("1")
    var tagId: Long = 0L

    @SerializedName("2")
    var tagName: String? = null
}
