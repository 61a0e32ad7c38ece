/*
 * Describes one country; only isBlacklisted can be reassigned after construction.
 */
package de.melretix.cct.presenter.model

data class CountryVm(
    val code: String,
    val name: String,
    val continent: String,
    val isWhitelisted: Boolean,
    var isBlacklisted: Boolean,
    val isFavourite: Boolean
)
