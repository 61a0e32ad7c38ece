/*
 * Defines the order states of the business model and converts the service-layer MWOrderStatus into
 * them, mapping each constant to the one of the same name.
 */
package de.melretix.tradingcore.base.model.business

import de.melretix.tradingcore.base.model.service.MWOrderStatus

enum class OrderStatus {
    OPEN,
    EXECUTED,
    PARTIALLY_EXECUTED,
    CANCELLED,
    CANCEL_FORCED,
    CANCEL_REQUESTED,
    CANCEL_TIMEOUT,
    CANCEL_PENDING,
    STOR_NO,
    ERROR,
    PARTIALLY_EXECUTED_CANCEL,
    INACTIVE;

    companion object {
        /**
         * The when has no else branch, so a new MWOrderStatus constant stops compilation here
         * until it is mapped. For example, CANCEL_PENDING returns CANCEL_PENDING.
         */
        fun fromMwStatus(status: MWOrderStatus?): OrderStatus? {
            return when (status) {
                // A missing service status stays null instead of getting a default state.
                null -> null
                MWOrderStatus.OPEN -> OPEN
                MWOrderStatus.EXECUTED -> EXECUTED
                MWOrderStatus.PARTIALLY_EXECUTED -> PARTIALLY_EXECUTED
                MWOrderStatus.CANCELLED -> CANCELLED
                MWOrderStatus.CANCEL_FORCED -> CANCEL_FORCED
                MWOrderStatus.CANCEL_REQUESTED -> CANCEL_REQUESTED
                MWOrderStatus.CANCEL_TIMEOUT -> CANCEL_TIMEOUT
                MWOrderStatus.CANCEL_PENDING -> CANCEL_PENDING
                MWOrderStatus.STOR_NO -> STOR_NO
                MWOrderStatus.ERROR -> ERROR
                MWOrderStatus.PARTIALLY_EXECUTED_CANCEL -> PARTIALLY_EXECUTED_CANCEL
                MWOrderStatus.INACTIVE -> INACTIVE
            }
        }
    }
}
