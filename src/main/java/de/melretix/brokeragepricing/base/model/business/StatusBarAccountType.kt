/*
 * Translates the service-layer account-type response into this business enum, whose constants have
 * the same names.
 */
package de.melretix.brokeragepricing.base.model.business

import de.melretix.brokeragepricing.base.model.service.StatusBarAccountTypeResponse

enum class StatusBarAccountType {
    OWNER,
    AUTHORIZED_REPRESENTATIVE;

    companion object {
        /**
         * A null input, or any response value without a matching constant, yields null, so callers
         * must handle null.
         */
        fun fromResponse(apiAccountTypeDto: StatusBarAccountTypeResponse?): StatusBarAccountType? {
            return when (apiAccountTypeDto) {
                StatusBarAccountTypeResponse.OWNER -> OWNER
                StatusBarAccountTypeResponse.AUTHORIZED_REPRESENTATIVE -> AUTHORIZED_REPRESENTATIVE
                else -> null
            }
        }
    }
}
