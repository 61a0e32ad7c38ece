/*
 * Pairs a desknote's language with its filename as immutable data with value equality.
 */
package de.melretix.module.analyzes.model.business

data class SecuritiesDesknote(
    val language: String,
    val filename: String
)
