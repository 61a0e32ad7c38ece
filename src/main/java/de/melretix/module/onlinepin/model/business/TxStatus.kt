/*
 * Enumerates transaction states as a new state, authorization outcomes, execution outcomes and
 * TX_AUTH_ACCEPTED_DONE, with ordinals in declaration order.
 */
package de.melretix.module.onlinepin.model.business

enum class TxStatus {
    TX_NEW,
    TX_AUTH_PENDING,
    TX_AUTH_ACCEPTED,
    TX_AUTH_ERROR,
    TX_AUTH_REJECTED,
    TX_AUTH_USER_OFFLINE,
    TX_AUTH_USER_TIMEOUT,
    TX_EXECUTING,
    TX_EXEC_SUCCESS,
    TX_EXEC_FAILED,
    TX_EXEC_TIMEOUT,
    TX_AUTH_ACCEPTED_DONE
}
