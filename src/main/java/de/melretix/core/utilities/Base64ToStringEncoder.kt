package de.melretix.core.utilities

import android.util.Base64

/**
 * A transform that turns a `ByteArray` into a Base64 string.
 */
class Base64ToStringEncoder : Transform<ByteArray, String> {
    /**
     * @param [byteArray] the bytes to transform.
     * @return A Base64 to string transform of the given ByteArray
     */
    override fun transform(byteArray: ByteArray?): String =
        Base64.encodeToString(byteArray, Base64.DEFAULT)
}
