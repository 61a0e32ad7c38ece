package de.melretix.coreui

/**
 * Contract to start a logout and to turn that action on or off.
 */
interface LogoutActionContract {

    fun logout()

    fun setLogoutEnabled(enabled: Boolean)

}
