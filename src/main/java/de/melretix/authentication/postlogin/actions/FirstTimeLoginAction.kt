package de.melretix.authentication.postlogin.actions

import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.core.configuration.Configuration
import de.melretix.core.persistence.PreferenceStorage

/** PostLoginAction for first time login. */
class FirstTimeLoginAction(
    private val appConfiguration: Configuration,
    private val encryptedStorage: PreferenceStorage
) : PostLoginAction {
    override fun isCompleted(): Boolean = false

    // new customer registration is no longer allowed after a login
    override fun execute() {
        // Writes false on every run, not only on the first login; nothing in this action sets the
        // flag back to true.
        encryptedStorage.putBoolean(
            "PREF_KEY_NEW_CUSTOMER_REGISTRATION_ALLOWED",
            false
        )
    }
}
