/*
 * Holds the identifying data of one security as Gson reads it from JSON, each property bound to
 * the key named in its SerializedName annotation. The identifier type is read into
 * InstrumentIdType rather than kept as text.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON leaves that
 * property null.
 */
data class SecurityInfo(
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("instrumentIdentifierType")
        val instrumentIdentifierType: InstrumentIdType? = null,
        @SerializedName("instrumentIdentifier")
        val instrumentIdentifier: String? = null,
        @SerializedName("tradingPlatform")
        val tradingPlatform: String? = null,
        @SerializedName("contributorCode")
        val contributorCode: String? = null,
        @SerializedName("securityShortName")
        val securityShortName: String? = null,
        @SerializedName("toolSecurityType")
        val toolSecurityType: String? = null,
        @SerializedName("securityWkn")
        val securityWkn: String? = null,
        @SerializedName("securityIsin")
        val securityIsin: String? = null
)
