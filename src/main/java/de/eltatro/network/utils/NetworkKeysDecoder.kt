/*
 * Decodes Base64 input into a UTF-8 string, returning an empty string for null input or any decode
 * failure.
 */
package de.eltatro.network.utils

import android.util.Base64

object NetworkKeysDecoder {
    fun decodeCode(code: String?): String {
        return try {
            code?.let { String(Base64.decode(it, Base64.CRLF), Charsets.UTF_8) } ?: ""
        } catch (e: Exception) {
            // The error goes through CBLogger, which writes nothing while its logging is disabled.
            CBLogger.e("NetworkKeysDecoder", "decode failed", e)
            ""
        }
    }

    /**
     * Same as decodeCode except that it passes Base64.DEFAULT instead of Base64.CRLF as the flag.
     */
    fun decodeUser(user: String?): String {
        return try {
            user?.let { String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8) } ?: ""
        } catch (e: Exception) {
            CBLogger.e("NetworkKeysDecoder", "decode failed", e)
            ""
        }
    }
}
