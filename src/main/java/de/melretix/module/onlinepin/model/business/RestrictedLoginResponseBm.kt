/*
 * Restricted login result built on the shared base response, adding a nullable user name, customer
 * number and list of auth methods.
 */
package de.melretix.module.onlinepin.model.business

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.service.response.MWAuthMethods

data class RestrictedLoginResponseBm(
        var userName: String?,
        var crmCustomerno: String?,
        var authMethods: List<MWAuthMethods>?) : CBBaseResponse()
