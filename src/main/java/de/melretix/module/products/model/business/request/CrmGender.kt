/*
 * Three gender values; UNDEFINED is a value of its own, not null.
 */
package de.melretix.module.products.model.business.request

enum class CrmGender {
    MALE,
    FEMALE,
    UNDEFINED
}
