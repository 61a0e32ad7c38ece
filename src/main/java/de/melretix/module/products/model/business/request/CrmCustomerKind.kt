/*
 * Says whether a customer is NEW or EXISTING; CreateQuoteRequestBm requires one.
 */
package de.melretix.module.products.model.business.request

enum class CrmCustomerKind {
    NEW,
    EXISTING
}
