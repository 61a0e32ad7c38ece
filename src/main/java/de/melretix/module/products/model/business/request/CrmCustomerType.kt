/*
 * Three customer types; CreateQuoteRequestBm's non-null customerType holds exactly one of them.
 */
package de.melretix.module.products.model.business.request

enum class CrmCustomerType {
    STAND_ALONE_ACCOUNT_CUSTOMER,
    JOINT_ACCOUNT_CUSTOMER,
    UNDERAGE_CUSTOMER
}
