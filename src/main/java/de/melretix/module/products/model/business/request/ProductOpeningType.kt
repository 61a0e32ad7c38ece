/*
 * Enumerates exactly two opening types, DEPOT and GIROKONTO, with no extra fields.
 */
package de.melretix.module.products.model.business.request

enum class ProductOpeningType {
    DEPOT,
    GIROKONTO,
}
