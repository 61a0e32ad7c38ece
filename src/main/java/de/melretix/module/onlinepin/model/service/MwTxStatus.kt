/*
 * Lists the transaction states, from new through authorization to execution, which Gson matches by
 * entry name.
 */
package de.melretix.module.onlinepin.model.service

@Suppress("EnumEntryName")
enum class MwTxStatus {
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
