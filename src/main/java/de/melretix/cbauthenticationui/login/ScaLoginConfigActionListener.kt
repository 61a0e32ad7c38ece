package de.melretix.cbauthenticationui.login

/**
 * Listener to react on events from SCA login config switch.
 */
interface ScaLoginConfigActionListener {

    /**
     * Config switch state is changed.
     * @param enabled flag whether switch is enabled
     */
    fun onConfigChanged(enabled: Boolean)
}
