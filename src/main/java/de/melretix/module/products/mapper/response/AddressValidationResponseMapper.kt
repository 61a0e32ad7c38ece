/*
 * Turns a nullable middleware address-validation response into its business model, rejecting null
 * input up front. The return-code text is copied as is, and each raw result entry is converted
 * into a suggested address by mapListItem, keeping the list order.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.AddressValidationResponseBm
import de.melretix.module.products.model.business.response.AddressValidationResult
import de.melretix.module.products.model.service.response.MWAddressValidationResponse
import de.melretix.module.products.model.service.response.MWAddressValidationResult

/**
 * Converts a [MWAddressValidationResponse] to [AddressValidationResponseBm]
 */
class AddressValidationResponseMapper : Transform<MWAddressValidationResponse?, AddressValidationResponseBm> {

    override fun transform(response: MWAddressValidationResponse?): AddressValidationResponseBm {
        // requireNotNull throws IllegalArgumentException with this message, so callers get either
        // a complete model or an exception, never a partial one.
        requireNotNull(response) { "Cannot transform null model." }

        return with(response) {
            // A null result list stays null rather than becoming empty, while an empty list maps
            // to an empty list.
            AddressValidationResponseBm(
                returnCodeText = returnCodeText,
                suggestedAddressList = result?.map { item ->  mapListItem(item) }
            )
        }
    }

    /**
     * Null strings become "", while hitCnt and hitId are copied unchanged.
     */
    private fun mapListItem(result: MWAddressValidationResult): AddressValidationResult {
        return with(result) {
            AddressValidationResult(
                cityAddition = cityAddition.orEmpty(),
                cityName = cityName.orEmpty(),
                countryCode = countryCode.orEmpty(),
                hitCnt = hitCnt,
                hitId = hitId,
                houseNumber = houseNumber.orEmpty(),
                postCode = postCode.orEmpty(),
                poBox = poBox.orEmpty(),
                returnCode = returnCode.orEmpty(),
                streetName = streetName.orEmpty(),
                streetOnly = streetOnly.orEmpty(),
                subCityName = subCityName.orEmpty()
            )
        }
    }

}
