package de.melretix.cbauthenticationui.login

import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Interface for tan input dialog
 */
interface ScaTanInputListener {

    /**
     * Tan input has been made
     * @param tan TAN which has been entered
     * @param operationMode operation mode
     */
    fun onTanEntered(tan: String?, operationMode: CBServiceOperationMode?)
}
