/*
 * Pairs a sector's id with its name as immutable data with value equality.
 */
package de.melretix.module.analyzes.model.business

data class Sector(
    val id: String,
    val name: String
)
