package de.melretix.module.analyzes.model.business

/**
 * Determines the type of sorting
 */
enum class SortOrder {

    /**
     * Ascending order (e.g. for Strings A-Z).
     */
    ASCENDING,

    /**
     * Descending order (e.g. for Strings Z-A).
     */
    DESCENDING
}
