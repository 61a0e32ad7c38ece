/*
 * Holds a titled, identified list of EsbListItem entries from a service response; Gson reads each
 * field from its numeric key or its property name.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class EsbUdpListResponse(
    @SerializedName(value = "1", alternate = ["listTitle"])
    var listTitle: String? = null,
    @SerializedName(value = "2", alternate = ["listItems"])
    var listItems: List<EsbListItem>? = null,
    @SerializedName(value = "3", alternate = ["listId"])
    var listId: String? = null
) : CBBaseResponse()
