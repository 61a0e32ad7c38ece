/*
 * Carries a client's accounts, which must be non-null, with a nullable flag that defaults to
 * false.
 */
package de.melretix.module.accounts.model.business.response

import de.melretix.core.network.CBBaseResponse

data class ClientInfoExtendedResponseBm(
    var accounts: List<AccountBm>,
    var isFPlanAccountsActivated: Boolean? = false
) : CBBaseResponse()
