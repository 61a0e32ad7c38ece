/*
 * Models which SCA flow a screen runs as serializable states, each carrying flags for the active
 * methods: the plus, code and OTP flags.
 */
package de.melretix.cbauthenticationui.sca

import java.io.Serializable

/**
 * Stores the available sca authentication methods.
 */
sealed class AuthTypeStatus: Serializable {

    class ScaInvoke(val isSPlusActive: Boolean, val isSCodeActive: Boolean, val isSOtpActive: Boolean): AuthTypeStatus()
    /**
     * The plus flag is private here, so readers of a ScaTanInput can branch only on the code and
     * OTP flags.
     */
    class ScaTanInput(private val isSplusActive: Boolean, val isSCodeActive: Boolean, val isSOtpActive: Boolean): AuthTypeStatus()
    /**
     * Builds its input and invoke states from the same three flags, so both halves always agree.
     */
    class ScaTanInputAndInvoke(isSplusActive: Boolean, isSCodeActive: Boolean, isSOtpActive: Boolean): AuthTypeStatus(){
        val scaInput = ScaTanInput(isSplusActive, isSCodeActive, isSOtpActive)
        val scaInvoke = ScaInvoke(isSplusActive, isSCodeActive, isSOtpActive)
    }
}
