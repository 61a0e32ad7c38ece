/*
 * Lists the operation modes sent to the service and converts from the legitimation module's
 * business mode; the wire form is the constant's name.
 */
package de.melretix.module.login.model

import de.melretix.module.legitimation.model.CBServiceOperationMode

@Suppress("KDocMissingDocumentation")
enum class MWServiceOperationMode {

    VALIDATE,
    REQ_MTAN,
    REQ_QRCODE,
    EXEC;

    fun value(): String {
        return name
    }

    companion object {
        /**
         * A null mode, and any mode not listed, yields null.
         */
        fun fromBusiness(mode: CBServiceOperationMode?) : MWServiceOperationMode?{
            return when(mode) {
                CBServiceOperationMode.VALIDATE -> VALIDATE
                CBServiceOperationMode.REQ_MTAN -> REQ_MTAN
                CBServiceOperationMode.EXEC -> EXEC
                CBServiceOperationMode.REQ_QRCODE -> REQ_QRCODE
                else -> null
            }
        }
        /**
         * Uses valueOf, so a string that is not an exact constant name throws
         * IllegalArgumentException.
         */
        fun fromValue(v: String): MWServiceOperationMode {
            return valueOf(v)
        }
    }

}
