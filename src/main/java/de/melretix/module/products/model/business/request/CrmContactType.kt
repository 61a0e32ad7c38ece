/*
 * Two contact kinds, CUSTOMER and WEB, that a request may name.
 */
package de.melretix.module.products.model.business.request

enum class CrmContactType {
    CUSTOMER,
    WEB
}
