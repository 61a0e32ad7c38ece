/*
 * Converts a local watchlist file record into a WatchlistItemBm, copying its ids, market code and
 * purchase date, turning the numeric amounts into BigDecimal, and choosing one security code
 * together with its type. The two private helpers test id notation, WKN and ISIN in the same
 * order, so the chosen code and its type always belong together.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.CBWatchlistFile
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

import java.math.BigDecimal

/**
 * Mapper for local watch list file
 */
internal object LocalWatchlistFileMapper : Transform<CBWatchlistFile, WatchlistItemBm> {
    /**
     * Transform function of local watch list file to business model object
     */
    override fun transform(input: CBWatchlistFile?): WatchlistItemBm {
        // A null input throws IllegalArgumentException here, so the mapper never returns a partly
        // filled item.
        requireNotNull(input)
        val watchlistItemId = input.localWathlistItemId
        val identifierType = getIdentifierType(input)
        val identifier = getIdentifier(input)
        val idNotation = input.idNotation
        val securityIsin = input.isin
        val securityWkn = input.wkn
        val stockExchangeId = input.marketCode
        val purchaseDate = input.purchaseDate
        // Each amount is built from its string form, so the BigDecimal carries the digits as
        // printed, e.g. 12.5 becomes 12.5 with scale 1.
        val purchaseQuotation = BigDecimal(input.purchaseQuotation.toString())
        val purchaseExchangeRate = BigDecimal(input.conversionRate.toString())
        val securityNominalAmount = BigDecimal(input.quantity.toString())

        val feesAmount = BigDecimal(input.feeAmount.toString())
        return WatchlistItemBm(
            watchlistItemId = watchlistItemId,
            securityCodeType = identifierType,
            securityCode = identifier,
            stockExchangeId = stockExchangeId,
            purchaseDate = purchaseDate,
            buyPrice = purchaseQuotation,
            securityNominalAmount = securityNominalAmount,
            feeAmount = feesAmount,
            idNotation = idNotation,
            isin = securityIsin,
            wkn = securityWkn,
            buyExchangeRate = purchaseExchangeRate
        )
    }

    /**
     * Returns the first non-empty identifier: id notation, then WKN, then ISIN
     */
    private fun getIdentifier(input: CBWatchlistFile): String? = when {
        // With an empty id notation and a non-empty WKN this returns the WKN; when all three are
        // empty, both helpers return null.
        input.idNotation.isNotEmpty() -> input.idNotation
        input.wkn.isNotEmpty() -> input.wkn
        input.isin.isNotEmpty() -> input.isin
        else -> null
    }

    /**
     * Returns the type of the identifier chosen by [getIdentifier]
     */
    private fun getIdentifierType(input: CBWatchlistFile): String? = when {
        // The branch order must match getIdentifier, or the type would describe a different code
        // than the one stored.
        input.idNotation.isNotEmpty() -> "ID_NOTATION"
        input.wkn.isNotEmpty() -> "WKN"
        input.isin.isNotEmpty() -> "ISIN"
        else -> null
    }
}
