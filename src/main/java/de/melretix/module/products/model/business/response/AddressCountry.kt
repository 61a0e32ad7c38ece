/*
 * Enumerates the address countries DE and US, plus an UNKNOWN constant.
 */
package de.melretix.module.products.model.business.response

enum class AddressCountry {
    DE, US, UNKNOWN
}
