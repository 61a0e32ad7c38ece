/*
 * Reads the user's category list under key "1"; toString prints that list after the label
 * MWPfmCategoriesInqResponse.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWPfmUserCategoriesInqResponse : CBBaseResponse() {
    @SerializedName("1")
    var category: List<MWPfmCategory>? = null

    override fun toString() = "MWPfmCategoriesInqResponse{category=$category}"
}
