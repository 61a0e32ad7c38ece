/*
 * Parcelable value identifying a security. Code type and code are required; the other fields
 * default to null, and securityType and tradingPlatform stay mutable after construction.
 */
package de.melretix.module.marketdata.v2.domain.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SecurityIdentificationData(
    val securityCodeType: String, // required
    val securityCode: String, // required
    var securityType: SecurityType? = null,
    val securityName: String? = null,
    var tradingPlatform: String? = null,
    val isin: String? = null,
    val wkn: String? = null
) : Parcelable
