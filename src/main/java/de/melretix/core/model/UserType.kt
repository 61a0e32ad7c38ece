/*
 * Separates customers from prospects, and each constant carries its own name as its string value.
 */
package de.melretix.core.model

enum class UserType(val value: String) {
    CUSTOMER("CUSTOMER"),
    PROSPECT("PROSPECT")
}
