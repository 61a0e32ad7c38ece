/*
 * Holds the booking data for one payment: a required amount, plus optional payment type, currency,
 * execution schedule, four purpose lines, target accounts and references.
 */
package de.melretix.module.tpp.model.business

import de.melretix.module.tpp.model.Currency
import de.melretix.module.tpp.model.TppPaymentType
import java.math.BigDecimal

/**
 * Only amount has to be given; every other property defaults to null, and the dates stay as
 * unparsed strings. The generated equals compares amount through BigDecimal.equals, which also
 * checks scale, so 1.0 and 1.00 are not equal.
 */
data class TppBookingInformationBm(
    val paymentType: TppPaymentType? = null,
    val amount: BigDecimal,
    val currency: Currency? = null,
    val dayOfExecution: ExecutionDaysBm? = null,
    val dateFirstExecution: String? = null,
    val dateLastExecution: String? = null,
    val executionPeriod: ExecutionPeriodicityBm? = null,
    val executionDate: String? = null,
    val purpose1: String? = null,
    val purpose2: String? = null,
    val purpose3: String? = null,
    val purpose4: String? = null,
    val targetAccount: List<TppTargetAccountBm>? = null,
    val endToEndReference: String? = null,
    val productType: String? = null,
    val chargeBearer: String? = null
)
