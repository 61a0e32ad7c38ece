/*
 * Enumerates two fund types, ACTIVE and ETF, without serialization annotations.
 */
package de.melretix.module.analyzes.model.service

enum class EsbFundType {
    ACTIVE,
    ETF
}
