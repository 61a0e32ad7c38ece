/*
 * Enumerates two distribution types, REINVEST and DISTRIBUTE, without serialization annotations.
 */
package de.melretix.module.analyzes.model.service

enum class EsbDistributionType {
    REINVEST,
    DISTRIBUTE
}
