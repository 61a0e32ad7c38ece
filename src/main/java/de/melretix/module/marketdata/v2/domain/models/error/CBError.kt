/*
 * Mutable error holder whose code and message are both null until set.
 */
package de.melretix.module.marketdata.v2.domain.models.error

class CBError {

    companion object {
        /**
         * Codes are strings, matching the String type of errorCode.
         */
        const val PARSING_ERROR = "-102"
        const val REQUEST_TIMEOUT = "-103"
        const val NO_DATA = "-104"
    }

    var errorCode: String? = null

    var errorMessage: String? = null

}
