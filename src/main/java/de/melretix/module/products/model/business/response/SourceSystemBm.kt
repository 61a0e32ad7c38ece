/*
 * Enumerates two source system values, declared ADM first, then COBRA.
 */
package de.melretix.module.products.model.business.response

enum class SourceSystemBm {
    ADM,
    COBRA
}
