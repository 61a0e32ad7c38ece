/*
 * Lists four sort orders: by name or by performance, each ascending or descending.
 */
package de.melretix.wlvp.ui.model

enum class WlvpSortingType {
    NAME_ASCENDING,
    NAME_DESCENDING,
    PERFORMANCE_ASCENDING,
    PERFORMANCE_DESCENDING
}
