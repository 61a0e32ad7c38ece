/*
 * Holds the numeric request identifier passed with event-based OTP decryption request messages.
 */
package de.melretix.module.otpdecryption

class OtpDecryptConst {
    interface RequestIds {
        companion object {
            const val DECRYPTED_OTP = 788
        }
    }
}
