/*
 * Wraps a client's account list, which may be null rather than empty.
 */
package de.melretix.module.accounts.model.business.response

data class ClientInfoBm(
    val accounts: List<AccountBm>?
)
