/*
 * Mutable holder pairing a client's account overviews with roles; either list may stay null.
 */
package de.melretix.module.accounts.model.business.response

data class ClientInfoOverviewResponseBm(
    var accounts: List<AccountOverviewBm>? = null,
    var roles: List<RoleBm>? = null,
)
