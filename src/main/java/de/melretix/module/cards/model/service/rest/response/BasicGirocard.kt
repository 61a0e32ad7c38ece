/*
 * Holds a girocard record read from a REST response, with each property bound to its JSON key
 * through @SerializedName. Only installed, cancelled and cancelable are non-nullable. Every other
 * field is nullable and defaults to null, and all dates stay as unparsed strings.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The JSON key nextCancelationDate has one l while the property name has two, so the annotation
 * must keep the key's spelling for the mapping to hold. cardType is decoded into the CardType
 * enum.
 */
data class BasicGirocard(
        @SerializedName("installed")
        val installed: Boolean,

        @SerializedName("cancelled")
        val cancelled: Boolean,

        @SerializedName("cancelable")
        val cancelable: Boolean,

        @SerializedName("feePrice")
        val feePrice: BigDecimal? = null,

        @SerializedName("feePeriod")
        val feePeriod: FeePeriod? = null,

        @SerializedName("settlementPeriod")
        val settlementPeriod: SettlementPeriod? = null,

        @SerializedName("cancelledDate")
        val cancelledDate: String? = null,

        @SerializedName("nextCancelationDate")
        val nextCancellationDate: String? = null,

        @SerializedName("cardType")
        val cardType: CardType? = null,

        @SerializedName("accountNumber")
        val accountNumber: String? = null,

        @SerializedName("cardHolderName1")
        val cardHolderName1: String? = null,

        @SerializedName("cardHolderName2")
        val cardHolderName2: String? = null,

        @SerializedName("cardHolderNumber")
        val cardHolderNumber: String? = null,

        @SerializedName("cardFollowUpNumber")
        val cardFollowUpNumber: String? = null,

        @SerializedName("cardNumber")
        val cardNumber: String? = null,

        @SerializedName("validUntil")
        val validUntil: String? = null,

        @SerializedName("openingDate")
        val openingDate: String? = null,

        @SerializedName("cardArt")
        val cardArt: String? = null
)
