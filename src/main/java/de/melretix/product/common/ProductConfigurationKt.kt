/*
 * Derives flags from a ProductConfiguration: app variants by exact productName match, and new
 * versus existing customer by customerKind.
 */
package de.melretix.product.common

import de.melretix.module.products.model.business.request.CrmCustomerKind

/**
 * Any other name, including different case or spacing, yields false.
 */
fun ProductConfiguration.isGirokontoApp(): Boolean {
    return productName == "Girokonto Essential via App" ||
        productName == "Girokonto Unlimited via App"
}

fun ProductConfiguration.isExistingCustomer(): Boolean {
    return customerKind == CrmCustomerKind.EXISTING
}

fun ProductConfiguration.isNewCustomer(): Boolean {
    return customerKind == CrmCustomerKind.NEW
}

fun ProductConfiguration.isDepotWmApp(): Boolean {
    return productName == "Depot WM via App"
}
