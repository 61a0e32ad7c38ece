package de.melretix.analyzes.model

/**
 * Represent the different supported categories for analyzes
 * @property DESK_NOTES used to represent desk notes data
 * @property FUNDS used to represent funds data
 * @property ETFS used to represent ETFs data
 * */
enum class AnalyzesCategory {
    /**
     * Stored in AnalyzesItemVm.itemCategory, the only field there without a default.
     */
    DESK_NOTES, FUNDS, ETFS;
}
