/*
 * Pairs each address status with a German display string, exposed as status.
 */
package de.melretix.module.products.model.business.response

enum class AddressStatus(val status: String) {
    ACCEPTED("Akzeptiert"), INVALID("Ungültig")
}
