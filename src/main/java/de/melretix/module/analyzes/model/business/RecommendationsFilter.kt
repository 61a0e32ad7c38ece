/*
 * Pairs a filter key with the list of values it matches, compared by value.
 */
package de.melretix.module.analyzes.model.business

data class RecommendationsFilter(
    val filterBy: String,
    val values: List<String>
)
