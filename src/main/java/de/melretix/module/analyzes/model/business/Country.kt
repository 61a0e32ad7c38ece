/*
 * Immutable id and name pair; as a data class, equality compares both fields.
 */
package de.melretix.module.analyzes.model.business

data class Country(val id: String, val name: String)
