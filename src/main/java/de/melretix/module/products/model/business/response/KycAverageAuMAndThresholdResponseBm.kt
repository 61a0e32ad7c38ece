package de.melretix.module.products.model.business.response

import java.math.BigDecimal

/**
 * Every field is nullable and defaults to null; a null aumThresholdCrossing is distinct from
 * false.
 */
public data class KycAverageAuMAndThresholdResponseBm(

    /** Person No associated with product */
    val personNo: kotlin.String? = null,
    /** Source System */
    val sourceSystem: SourceSystemBm? = null,
    /* averageAuM */
    val averageAuM: BigDecimal? = null,

    /** true, if AuM exceeds the configured AuMThreshold incl. tolerance more than once of 12 months  */
    val aumThresholdCrossing : Boolean? = null
)
