/*
 * Turns filter view models into the request filters for recommendations. Only fields with at least
 * one enabled value become filters, each keyed by the string toFilterKey gives its field, and a
 * region field can split into a country filter and a region filter. A null input gives an empty
 * list, and output order follows input order.
 */
package de.melretix.analyzes.presenter

import de.melretix.analyzes.model.AnalyzesFilterField
import de.melretix.core.utilities.Transform
import de.melretix.filter.model.GenericFilterFieldVm
import de.melretix.module.analyzes.model.business.RecommendationsFilter
import java.util.Locale

class AnalyzesFilterVmMapper :
    Transform<List<GenericFilterFieldVm>?, List<RecommendationsFilter>> {

    override fun transform(
        input: List<GenericFilterFieldVm>?
    ): List<RecommendationsFilter> {
        val filterList = mutableListOf<RecommendationsFilter>()
        if (input == null) return filterList

        // A field with no values, or with all values disabled, produces no filter at all.
        input.filter { it.values.any { value -> value.isFilterEnabled } }
            .forEach { vm ->
                val filter = try {
                    // The identifier is upper-cased before the enum lookup, so "sector" matches
                    // SECTOR; a null or unmatched identifier makes valueOf throw, and the catch
                    // maps it to OPINION.
                    AnalyzesFilterField.valueOf(vm.identifier?.uppercase(Locale.GERMAN) ?: "")
                } catch (ex: Exception) {
                    AnalyzesFilterField.OPINION
                }

                val filterKey = toFilterKey(filter)
                val countryKey = toFilterKey(AnalyzesFilterField.COUNTRY)

                // Example: a region field with enabled values USA, X and JPN gives two filters,
                // country.id with [USA, JPN] followed by region with [X].
                if (filterKey == toFilterKey(AnalyzesFilterField.REGION)) {
                    // USA and JPN are sent as country filters, all other values as regions
                    val regionUsAndJpn = vm.values.filter { it.isFilterEnabled }
                        .partition {
                            it.value == "USA" || it.value == "JPN"
                        }
                    val countryValues = regionUsAndJpn.first.map { it.value }
                    // Each half is added only when non-empty, so a region field with only USA
                    // enabled yields just a country filter.
                    if (countryValues.isNotEmpty()) {
                        filterList.add(RecommendationsFilter(countryKey, countryValues))
                    }

                    val regionValues = regionUsAndJpn.second.map { it.value }
                    if (regionValues.isNotEmpty()) {
                        filterList.add(
                            RecommendationsFilter(
                                filterKey,
                                regionValues
                            )
                        )
                    }
                } else {
                    // This list is never empty, because the earlier filter kept only fields with
                    // an enabled value.
                    filterList.add(
                        RecommendationsFilter(
                            filterKey,
                            vm.values.filter { it.isFilterEnabled }.map { it.value }
                        )
                    )
                }
            }

        return filterList
    }

    /**
     * The when has no else branch, so every AnalyzesFilterField constant needs a key here or the
     * code does not compile.
     */
    private fun toFilterKey(field: AnalyzesFilterField): String = when (field) {
        AnalyzesFilterField.OPINION -> "opinion"
        AnalyzesFilterField.SECTOR -> "sector.id"
        AnalyzesFilterField.REGION -> "region"
        AnalyzesFilterField.COUNTRY -> "country.id"
        AnalyzesFilterField.DISTRIBUTION_TYPE -> "distribution"
        AnalyzesFilterField.ASSET_CLASS -> "assetClass"
    }
}
