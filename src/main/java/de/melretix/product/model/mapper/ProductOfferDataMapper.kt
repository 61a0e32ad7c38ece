package de.melretix.product.model.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isGirokontoApp
import de.melretix.product.model.ProductOfferData

/**
 * Maps [CommercialProductBm] to [ProductOfferData] by extracting metadata about the product.
 *
 * The mapping includes:
 * - The provided quote ID
 * - Advertising description from lead source flexible attributes (or empty string)
 * - Depot description based on product configuration (if not Girokonto app)
 */
class ProductOfferDataMapper(
    private val quoteId: String,
    private val configuration: ProductConfiguration,
) : Transform<CommercialProductBm, ProductOfferData> {

    /**
     * Maps a [CommercialProductBm] to a [ProductOfferData].
     *
     * @throws IllegalArgumentException if input is null
     */
    override fun transform(input: CommercialProductBm?): ProductOfferData {
        // Null input throws IllegalArgumentException.
        requireNotNull(input) { "CommercialProductBm cannot be null" }

        val advertisingDescription = input.getAdvertisingDescription()
        val depotDescription = getDepotDescription()

        return ProductOfferData(
            quoteId = quoteId,
            offer = advertisingDescription,
            offerAccounts = depotDescription
        )
    }

    /**
     * Extracts the advertising description attribute from the product,
     * or returns an empty string if not present.
     */
    private fun CommercialProductBm.getAdvertisingDescription(): String {
        // The first attribute whose name matches ignoring case wins. A null attribute list, no
        // match or a null value all give an empty string.
        return leadSourceFlexibleAttributes?.find {
            ADVERTISING_DESCRIPTION.equals(it.name, ignoreCase = true)
        }?.value.orEmpty()
    }

    /**
     * Determines the depot description based on product configuration.
     * Returns null if configuration is Girokonto app product.
     */
    private fun getDepotDescription(): String? {
        // This depends only on the configuration, not on the input. Girokonto app products get
        // null, all others get the fixed depot text.
        return if (configuration.isGirokontoApp()) {
            null
        } else {
            DEPOT_DESCRIPTION
        }
    }

    companion object {
        private const val DEPOT_DESCRIPTION = "ein Wertpapierdepot inkl. Verrechnungskonto"
        private const val ADVERTISING_DESCRIPTION = "advertising_description"
    }
}
