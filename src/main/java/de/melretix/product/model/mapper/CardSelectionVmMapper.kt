package de.melretix.product.model.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.OptionalTechnicalProductBm
import de.melretix.module.products.model.business.response.TechnicalProductBm
import de.melretix.product.contract.OptionalProductSelectionContract
import de.melretix.product.model.CardSelectionVm
import java.util.Locale

/**
 * Mapper responsible for converting a [CommercialProductBm] business model
 * into a list of [CardSelectionVm] view models used for card selection UI.
 *
 * It transforms technical and optional products into card selection items,
 * applying mapping logic for names, descriptions, and promo keys.
 *
 * @property productType Product variant identifier (e.g. Girokonto, Unlimited via App)
 */
class CardSelectionVmMapper(private val productType: String) :
    Transform<CommercialProductBm, List<CardSelectionVm>> {

    // Retrieves the list of supported product names from the contract
    private val productNames =
        OptionalProductSelectionContract.ProductName.values().map { product -> product.productDescription }

    /**
     * Transforms a list of optional technical products into [CardSelectionVm] items.
     *
     * Only supported products are included. Mapping includes display name,
     * promo key, normalized card image, and inclusion flag.
     *
     * @param products optional technical products from backend
     * @param productDisplayName product display name used for promo key generation
     * @return list of card selection view models
     */
    private fun transformOptionalProducts(
        products: List<OptionalTechnicalProductBm?>,
        productDisplayName: String?
    ): List<CardSelectionVm> =
        products.filter { it?.productDescription in productNames }
            .map { product ->
                product?.productDescription.orEmpty().let { productDescription ->
                    CardSelectionVm(
                        cardPosition = mapCardPosition(productDescription),
                        cardName = mapCardDescription(productDescription),
                        productDisplayName = productDescription,
                        cardImage = normalizeName(productDescription),
                        descriptionCmsKey = buildPromoKey(
                            productDescription,
                            productDisplayName.orEmpty()
                        ),
                        isIncluded = false
                    )
                }
            }
            .sortedBy { it.cardPosition }

    /**
     * Formats a CMS promo key for card descriptions.
     *
     * Special handling applies for VPAY_GIROCARD with Unlimited product.
     *
     * @param productDescription raw product identifier
     * @param productDisplayName display name of the product
     * @return formatted CMS key
     */
    private fun buildPromoKey(productDescription: String, productDisplayName: String): String {
        // The suffix applies only to VPAY_GIROCARD under the display name "Girokonto Unlimited via
        // App". Both checks ignore case, so "girokonto unlimited via app" also matches.
        val baseKey =
            if (productDescription.equals(
                    OptionalProductSelectionContract.ProductName.VPAY_GIROCARD.productDescription,
                    ignoreCase = true
                )
                && productDisplayName.equals("Girokonto Unlimited via App", ignoreCase = true)
            ) {
                "${productDescription}_unlimited"
            } else productDescription
        // Lowercases with Locale.ROOT so the key doesn't change with the device locale. Only
        // spaces and hyphens become underscores; other characters stay. For example, "Card A-1"
        // becomes "promo_card_a_1".
        return "promo_${baseKey.lowercase(Locale.ROOT).replace(" ", "_").replace("-", "_")}"
    }


    /**
     * Normalizes a product name for image resource resolution.
     *
     * @param name raw product name
     * @return normalized resource-friendly name
     */
    private fun normalizeName(name: String): String =
        name.lowercase(Locale.ROOT).replace(" ", "_").replace("-", "_")

    /**
     * Maps backend card description to a human-readable card name.
     *
     * @param description raw product description
     * @return normalized card name or empty string if not supported
     */
    private fun mapCardDescription(description: String): String = when (description) {
        // The when branches match exactly and are case-sensitive. Any other description, including
        // a contract name with no branch here, maps to an empty card name.
        OptionalProductSelectionContract.ProductName.VISA_DEBIT.productDescription ->
            OptionalProductSelectionContract.CardName.VISA_DEBIT_CARD.cardDescription

        OptionalProductSelectionContract.ProductName.VISA_GOLD.productDescription ->
            OptionalProductSelectionContract.CardName.VISA_GOLD_CARD.cardDescription

        OptionalProductSelectionContract.ProductName.VPAY_GIROCARD.productDescription ->
            OptionalProductSelectionContract.CardName.CB_GIROCARD.cardDescription

        else -> ""
    }

    /**
     * Maps a product description to a predefined card position.
     *
     * @param description raw product description
     * @return card position, or 0 if unknown
     */
    private fun mapCardPosition(description: String): Int = when (description) {
        // Unknown descriptions get position 0. That sorts them ahead of any card with a positive
        // position.
        OptionalProductSelectionContract.ProductName.VISA_DEBIT.productDescription ->
            OptionalProductSelectionContract.CardName.VISA_DEBIT_CARD.position

        OptionalProductSelectionContract.ProductName.VISA_GOLD.productDescription ->
            OptionalProductSelectionContract.CardName.VISA_GOLD_CARD.position

        OptionalProductSelectionContract.ProductName.VPAY_GIROCARD.productDescription ->
            OptionalProductSelectionContract.CardName.CB_GIROCARD.position

        else -> 0
    }

    /**
     * Transforms a list of technical products into [CardSelectionVm] items.
     *
     * Technical products are considered already included.
     *
     * @param products technical products from backend
     * @param productDisplayName product display name used for promo key generation
     * @return list of card selection view models
     */
    private fun transformTechnicalProducts(
        products: List<TechnicalProductBm?>,
        productDisplayName: String?
    ): List<CardSelectionVm> =
        products.filter { it?.productDescription in productNames }
            .map { product ->
                product?.productDescription.orEmpty().let { productDescription ->
                    CardSelectionVm(
                        cardPosition = mapCardPosition(productDescription),
                        cardName = mapCardDescription(productDescription),
                        productDisplayName = productDescription,
                        cardImage = normalizeName(productDescription),
                        descriptionCmsKey = buildPromoKey(productDescription, productDisplayName.orEmpty()),
                        isIncluded = true
                    )
                }
            }
            .sortedBy { it.cardPosition }

    /**
     * Enriches a [CardSelectionVm] with localized card details from CMS data.
     *
     * @param card base card selection item
     * @param cardDetailsMap CMS key-value pairs for card attributes
     * @return updated card selection item with image, fee, and frequency
     */
    fun applyCardDetails(
        card: CardSelectionVm,
        cardDetailsMap: HashMap<String, String>
    ): CardSelectionVm {
        // Keys come from the normalized productDisplayName, which the transform functions set to
        // the raw product description. For example, "Card A" looks up "card_a.fee",
        // "card_a.fee.frequency" and "card_a.cardart.cb".
        val feeKey = "${normalizeName(card.productDisplayName)}.fee"
        val feeFreqKey = "${normalizeName(card.productDisplayName)}.fee.frequency"
        // A missing key sets the field to null and replaces the image name set during mapping. The
        // same instance is changed in place and returned.
        card.cardImage = cardDetailsMap["${normalizeName(card.productDisplayName)}.cardart.cb"]
        card.fee = cardDetailsMap[feeKey]
        card.frequency = cardDetailsMap[feeFreqKey]
        return card
    }

    /**
     * Transforms a [CommercialProductBm] into a list of [CardSelectionVm] items.
     *
     * Aggregates technical products and, when applicable, optional products.
     *
     * @param input commercial product business model
     * @return list of card selection view models
     * @throws IllegalArgumentException if input is null
     */
    override fun transform(input: CommercialProductBm?): List<CardSelectionVm> {
        // Null input throws IllegalArgumentException instead of giving an empty list.
        requireNotNull(input) { "CommercialProductBm cannot be null" }

        val cardSelectionList = mutableListOf<CardSelectionVm>()

        // Technical cards are added first. Each sublist is sorted by position on its own and the
        // combined list is not re-sorted, so optional cards always follow included ones. A null
        // technicalProduct adds nothing.
        input.technicalProduct
            ?.let { transformTechnicalProducts(it, input.productDisplayName) }
            ?.let { cardSelectionList.addAll(it) }

        // Optional cards are left out for this product type. This comparison is exact and
        // case-sensitive, unlike the ignoreCase check in buildPromoKey.
        if (productType != "Girokonto Unlimited via App") {
            input.optionalTechnicalProduct
                ?.let { transformOptionalProducts(it, input.productDisplayName) }
                ?.let { cardSelectionList.addAll(it) }
        }

        return cardSelectionList
    }
}
