/*
 * Classifies a customer by whether all, some or none of their accounts are blocked.
 */
package de.melretix.core.model

enum class CustomerType {
    CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED, CUSTOMER_WITH_SOME_ACCOUNTS_BLOCKED, CUSTOMER_WITH_NO_ACCOUNTS_BLOCKED
}
