/*
 * Pairs the key to sort recommendations by with its SortOrder, compared by value.
 */
package de.melretix.module.analyzes.model.business

data class RecommendationsSort(
    val sortBy: String,
    val sortOrder: SortOrder
)
