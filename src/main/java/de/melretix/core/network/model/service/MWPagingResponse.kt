/*
 * Base for paged responses; it reads back page index and size under the same keys 600 and 601 that
 * MWPagingRequest uses.
 */
package de.melretix.core.network.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

open class MWPagingResponse : CBBaseResponse() {

    @SerializedName("600")
    var pageIndex: Int? = null

    @SerializedName("601")
    var pageSize: Int? = null

}
