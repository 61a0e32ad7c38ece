package de.melretix.module.login.model.business

import android.os.Parcelable
import de.melretix.module.login.model.service.response.MWAuthType
import kotlinx.android.parcel.Parcelize

/**
 * Authentication methods of the customer. The constants carry the names of [MWAuthType], and
 * request mappers convert back by name.
 */
@Parcelize
enum class AuthType : Parcelable {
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

    companion object {
        /**
         * A null service type yields null.
         */
        fun fromService(type: MWAuthType?): AuthType? = type?.let { valueOf(it.name) }
    }
}
