/*
 * Holds a person's personal and contact details in mutable fields, each with a default, so an
 * empty instance can be built and then filled.
 */
package de.melretix.product.model

/**
 * Both tax flags default to null, which is distinct from true or false, and title alone defaults
 * to "-" rather than an empty string.
 */
data class PersonalDataModel(
    var salutation: String = "",
    var title: String = "-",
    var lastName: String = "",
    var firstName: String = "",
    var birthName: String = "",
    var dateOfBirth: String = "",
    var locationOfBirth: String = "",
    var countryOfBirth: String = "",
    var nationalityCountryName: String = "",
    var phoneNo: String = "",
    var email: String = "",
    var emailConfirm: String = "",
    var taxInUsa: Boolean? = null,
    var otherTaxCountries: Boolean? = null
)
