/*
 * Lists the item attributes by which analyze results can be filtered.
 */
package de.melretix.analyzes.model

enum class AnalyzesFilterField {
    OPINION, SECTOR, REGION, COUNTRY, DISTRIBUTION_TYPE, ASSET_CLASS
}
