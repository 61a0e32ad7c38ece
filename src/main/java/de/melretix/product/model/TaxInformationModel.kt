/*
 * Tax data for a primary and an optional previous address, not Parcelable, where the Boolean?
 * flags start null as unset and both confirmation flags start false.
 */
package de.melretix.product.model

data class TaxInformationModel(
    val idInfo: String = "",
    val primaryAddress: Address,
    val previousAddress: Address? = null,
    var taxInOtherCountries : Boolean? = null,
    var hasPreviousAddress : Boolean? = null,
    var addressConfirmed: Boolean = false,
    var previousAddressConfirmed: Boolean = false,
) {

}
