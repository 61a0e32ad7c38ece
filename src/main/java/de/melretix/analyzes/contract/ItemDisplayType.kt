/*
 * The two layouts for analyze items: cards or list rows.
 */
package de.melretix.analyzes.contract

enum class ItemDisplayType {
    CARD_VIEW, LIST_VIEW;
}
