/*
 * Converts a service booking record into its business form. Most fields are copied as they are,
 * the two schedule enums are matched by name, and each target account is mapped through
 * TppTargetAccountMapper. A null record throws IllegalArgumentException.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.ExecutionDaysBm
import de.melretix.module.tpp.model.business.ExecutionPeriodicityBm
import de.melretix.module.tpp.model.business.TppBookingInformationBm
import de.melretix.module.tpp.model.service.MwTppBookingInformation

class TppBookingInformationMapper : Transform<MwTppBookingInformation, TppBookingInformationBm> {
    override fun transform(information: MwTppBookingInformation?): TppBookingInformationBm =
            information?.let {
                TppBookingInformationBm(
                        paymentType = it.paymentType,
                        amount = it.amount,
                        currency = it.currency,
                        dayOfExecution = ExecutionDaysBm.values().firstOrNull { item ->
                            (it.dayOfExecution?.name.equals(item.name, true)) },
                        dateFirstExecution = it.dateFirstExecution,
                        dateLastExecution = it.dateLastExecution,
                        executionPeriod = ExecutionPeriodicityBm.values().firstOrNull { item ->
                            (it.executionPeriod?.name.equals(item.name, true))},
                        executionDate = it.executionDate,
                        purpose1 = it.purpose1,
                        purpose2 = it.purpose2,
                        purpose3 = it.purpose3,
                        purpose4 = it.purpose4,
                        targetAccount = it.targetAccount?.map { targetAccount ->
                            TppTargetAccountMapper().transform(targetAccount)
                        },
                        endToEndReference = it.endToEndReference,
                        productType = it.productType,
                        chargeBearer = it.chargeBearer
                )
            } ?: throw IllegalArgumentException("MwTppBookingInformation cannot be null.")
}
