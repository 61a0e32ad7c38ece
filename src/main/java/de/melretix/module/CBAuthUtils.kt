package de.melretix.module

import de.melretix.module.login.model.service.response.MWAuthMethods
import de.melretix.module.login.model.service.response.MWAuthStatus
import de.melretix.module.login.model.service.response.MWAuthType

object CBAuthUtils {

    const val MAX_PASSWORD_LENGTH = 21
    const val MIN_PASSWORD_LENGTH = 5

    const val MAX_USERNAME_LENGTH = 16
    const val MIN_USERNAME_LENGTH = 7

    const val DEVICE_REGISTRY_ACTION_TAG = "ACTION"

    /**
     * Checks if given authType is activated or not
     *
     * @param authType: MWAuthType
     * @param authMethodList: List<MWAuthMethods> list representing the authentication methods activated.
     * @return true if the given authType is found in the list with an accepted status
     *
     */
    fun isAuthMethodActive(authType: MWAuthType, authMethodList: List<MWAuthMethods>?) : Boolean {
        val targetAuthMethodType = authType.value()
        // Returns false for a null list, for no matching type, or for a matching entry with a null
        // status. Types are compared by value(), and with duplicates the first match decides.
        val methodStatus = authMethodList?.find { it.authType?.value() == targetAuthMethodType }?.authStatus ?: return false
        return methodStatus == MWAuthStatus.A
    }


}
