package de.melretix.cbauthenticationui.login

/**
 * Listener to react on events from SCA login.
 */
interface ScaLoginActionListener {

    /**
     * Inform previous activity from SCA login to continue with SCA processing.
     */
    fun onScaConfirmed()

    /**
     * Inform previous activity from SCA login about cancellation during SCA.
     */
    fun onScaCancelled()
}
