/*
 * Converts a service-layer list response into its business model, copying title, id and items, and
 * rebuilding each item's nested sub-items recursively.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.UdpListItem
import de.melretix.module.products.model.business.response.UdpListResponseBm
import de.melretix.module.products.model.service.response.EsbListItem
import de.melretix.module.products.model.service.response.EsbUdpListResponse

internal class UdpListResponseMapper :
    Transform<EsbUdpListResponse, UdpListResponseBm> {

    /**
     * Recurses to any depth; a null sub-item list becomes emptyList(), so leaf items never carry
     * null.
     */
    private fun transformListItem(item: EsbListItem): UdpListItem = UdpListItem(
        item.id,
        item.title,
        item.subItems?.map { transformListItem(it) } ?: emptyList()
    )

    override fun transform(response: EsbUdpListResponse?): UdpListResponseBm {
        // A null response throws IllegalArgumentException, but a null listItems stays null in the
        // result.
        return response?.let {
            UdpListResponseBm(
                listTitle = it.listTitle,
                listItems = it.listItems?.map { item -> transformListItem(item) },
                listId = it.listId
            )
        } ?: throw IllegalArgumentException("EsbUdpListResponse can't be null")
    }
}
