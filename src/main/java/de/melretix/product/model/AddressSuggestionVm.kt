/*
 * Pairs the address a user entered with its validation suggestions and the address type being
 * validated.
 */
package de.melretix.product.model

import de.melretix.module.products.model.business.response.AddressType
import de.melretix.module.products.model.business.response.AddressValidationResult

data class AddressSuggestionVm(
    val userAddress: AddressVm,
    val suggestions: List<AddressValidationResult>,
    val currentAddress: AddressType
)
