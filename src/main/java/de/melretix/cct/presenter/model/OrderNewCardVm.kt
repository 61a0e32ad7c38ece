/*
 * An immutable order item: four text fields plus its OrderNewCardReasonType.
 */
package de.melretix.cct.presenter.model

data class OrderNewCardVm(
    val itemId: String,
    val itemName: String,
    val itemDescription: String,
    val itemInfo: String,
    val itemReason: OrderNewCardReasonType
)
