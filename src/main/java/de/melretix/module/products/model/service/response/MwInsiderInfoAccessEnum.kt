/*
 * Three-way answer for insider information access, with UNKNOWN beside YES and NO.
 */
package de.melretix.module.products.model.service.response

enum class MwInsiderInfoAccessEnum {
    YES, NO, UNKNOWN
}
