/*
 * Enumerates address roles (primary, shipping and previous) plus an UNKNOWN constant.
 */
package de.melretix.module.products.model.business.response

enum class AddressType {
    PRIMARY,
    SHIPPING,
    PREVIOUS,
    UNKNOWN
}
