/*
 * Lists the authentication method kinds as constants whose names double as wire values: value
 * returns the name and fromValue reverses it.
 */
package de.melretix.module.login.model.service.response

enum class MWAuthType {
    PIN_PERM,
    PIN,
    TAN,
    MTAN,
    SECURE_PLUS,
    SECURE_OTP,
    SECURE_CODE,
    TOKEN,
    PASSWORD,
    CSMS,
    TAN_CODE,
    VACMAN,
    LUX_TRUST_LTAS,
    LUX_TRUST_SMART_CARD,
    LUX_TRUST_TOKEN,
    LUX_TRUST_SMS,
    LUX_TRUST_USB_STICK,
    LUX_REDIRECT,
    ROBOT,
    LEGI_WRITTEN,
    LEGI_PERSONALLY_KNOWN,
    LEGI_INTERNAL,
    LEGI_BIRTHDAY,
    LEGI_ADDRESS,
    LEGI_PHONENO,
    LEGI_ACCOUNT_VALUE,
    LEGI_DEPOSIT_VALUE,
    LEGI_OTHER_ACCOUNT,
    LEGI_LAST_ORDERS;

    fun value(): String {
        return name
    }

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for unknown text, so "pin"
         * or "" fails instead of returning PIN.
         */
        fun fromValue(v: String): MWAuthType {
            return valueOf(v)
        }
    }
}
