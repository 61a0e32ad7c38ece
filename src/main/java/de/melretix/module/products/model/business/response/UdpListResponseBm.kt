package de.melretix.module.products.model.business.response

/**
 * Model object holding a list of selectable entries
 *
 * @property listId identifier
 * @property listTitle list identifier title name
 * @property listItems list items holder
 *
 * @constructor
 */
data class UdpListResponseBm(
    var listTitle: String? = null,
    var listItems: List<UdpListItem>? = emptyList(),
    var listId: String? = null
)
