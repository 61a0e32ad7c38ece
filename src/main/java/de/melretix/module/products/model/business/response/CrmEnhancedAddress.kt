package de.melretix.module.products.model.business.response

import java.io.Serializable

/**
 * Enhanced address information
 * @property address Enhanced address information
 * @property address2 Enhanced address information
 * @property city Enhanced address city information
 * @property coAddress Enhanced address co address information
 * @property countryID Country ID
 * @property type Enhanced address type
 * @property zipcode Enhanced address zipcode information
 * @property countryName Country name
 * @property status Address status
 * @property countryCodeAlpha3 Alpha-3 country code
 */
data class CrmEnhancedAddress(
    var address: String? = null,
    var address2: String? = null,
    var city: String? = null,
    var coAddress: String? = null,
    var countryID: String? = null,
    var type: String? = null,
    var zipcode: String? = null,
    var countryName: String? = null,
    var status: String? = null,
    var countryCodeAlpha3: String? = null
) : Serializable
