/*
 * Carries the old and new PIN between screens; tan defaults to null and authMethodBm stays
 * mutable.
 */
package de.melretix.cbauthenticationui.changepin.contract

import de.melretix.authentication.model.business.response.AuthMethodBm
import java.io.Serializable

data class ChangePinVm(
    val oldPin: String,
    val newPin: String,
    val tan: String? = null,
    var authMethodBm: AuthMethodBm? = null
) : Serializable
