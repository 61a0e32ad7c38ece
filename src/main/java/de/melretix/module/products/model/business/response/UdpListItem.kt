package de.melretix.module.products.model.business.response

/**
 * Model object for a selectable list entry
 *
 * @property id identifier
 * @property title name
 * @property listItems nested list items
 *
 * @constructor
 */
data class UdpListItem(
    var id: String? = null,
    var title: String? = null,
    var listItems: List<UdpListItem> = emptyList()
)
