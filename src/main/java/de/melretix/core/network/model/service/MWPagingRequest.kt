/*
 * Base for paged request bodies: adds page index, page size, sort field, sort direction and filter
 * text to CBBaseRequest, each serialized by Gson under a numeric key.
 */
package de.melretix.core.network.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

abstract class MWPagingRequest(

    @SerializedName("600")
    var pageIndex: Int? = null,

    @SerializedName("601")
    var pageSize: Int? = null,

    @SerializedName("602")
    var sortFieldName: Int? = null,

    @SerializedName("603")
    var descendingSort: SortOrder? = null,

    @SerializedName("604")
    var filterText: String? = null

) : CBBaseRequest()
