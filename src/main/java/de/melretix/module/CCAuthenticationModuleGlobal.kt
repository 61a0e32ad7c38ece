/*
 * Groups the authentication module's constants in the companion of a nested interface, so callers
 * reach them as CCAuthenticationModuleGlobal.AUTHENTICATIONMODULE.NAME; the outer class holds no
 * state.
 */
package de.melretix.module

class CCAuthenticationModuleGlobal {
    interface AUTHENTICATIONMODULE {
        companion object {
            /**
             * Typed as Long so it can be passed to Long timing values without conversion.
             */
            const val SESSION_TIMEOUT: Long = 240000
            const val CREDENTIAL_REMEMBER: String = "credential.remember.username"
            const val CREDENTIAL_USERNAME: String = "credential.username"
            const val CREDENTIAL_USERNAME_ENCRYPTED: String = "encrypted.credential.username"
            const val BIOMETRIC_CREDENTIAL_PASSWORD: String = "bi.cr.pa"
            const val FINGERPRINT_CREDENTIAL_USERNAME_ENCRYPTED = "encrypted.sec.fp.cre.un"
            const val SESSION_LOGOUT_ALERT = "session_logout_alert"
            const val FINGERPRINT_CREDENTIAL_USERNAME = "sec.fp.cre.un"
            const val IS_ROOTED_DEVICE_POPUP_SHOWN = "rooted.device.popup"
            const val IS_LOGGING_IN_FOR_FIRST_TIME = "is_login_first_time"
        }
    }
}
