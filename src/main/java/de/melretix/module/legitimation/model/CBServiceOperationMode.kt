package de.melretix.module.legitimation.model

import de.melretix.module.login.model.MWServiceOperationMode

/**
 * Operation mode of a legitimation request.
 */
enum class CBServiceOperationMode {

    /**
     * Executes provided Authorisation (if required by component) without executing any logic
     */
    VALIDATE,

    /**
     * Requests an mTAN
     */
    REQ_MTAN,

    /**
     * Executes provided Authorisation (if required by component) and executes the callers logic
     */
    EXEC,
    /**
     * fromService never maps to this, so it cannot come from a service mode.
     */
    REQ_QRCODE;

    fun value(): String = name

    companion object {
        /**
         * valueOf throws IllegalArgumentException for any string that is not an exact constant
         * name.
         */
        fun fromValue(v: String): CBServiceOperationMode = valueOf(v)

        fun fromService(mode: MWServiceOperationMode?): CBServiceOperationMode? {
            // A null or unmapped service mode yields null.
            return when (mode) {
                MWServiceOperationMode.VALIDATE -> VALIDATE
                MWServiceOperationMode.REQ_MTAN -> REQ_MTAN
                MWServiceOperationMode.EXEC -> EXEC
                else -> null
            }
        }
    }
}
