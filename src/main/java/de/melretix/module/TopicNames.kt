/*
 * Holds the slash-separated topic strings that address request endpoints, as compile-time
 * constants on a singleton object. Each const value is inlined into every caller, so changing one
 * means rebuilding every module that reads it.
 */
package de.melretix.module

object TopicNames {

    const val CREATE_SESSION_TOKEN = "de/consorsbank/mobile/mw/v2/base/CreateSessionToken"

    /**
     * The nonce, OTP and legitimation-state entries sit under the same base path segment as the
     * session token above.
     */
    const val NONCE_INQUIRY = "de/consorsbank/mobile/mw/v2/base/TransAuthNonceInq"
    const val OTP_DECRYPT = "de/consorsbank/mobile/mw/v2/base/TransAuthOtpDecrypt"
    const val LEGITIMATION_STATE_INQUIRY =
        "de/consorsbank/mobile/mw/v2/base/LegitimationStateInformationInq"

    const val TPP_LOGIN = "de/consorsbank/mobile/mw/v2/base/TppLogin"
    /**
     * Version suffixes such as V2, V3 and V4 are part of the string, so moving to another endpoint
     * version means editing the constant itself.
     */
    const val LOGIN = "de/consorsbank/mobile/mw/v2/base/LoginV4"
    const val LOGIN_PSDII = "de/consorsbank/mobile/mw/v2/base/Authenticate"
    const val RESTRICTED_LOGIN = "de/consorsbank/mobile/mw/v2/base/RestrictedLogin"
    const val LOGOUT = "de/consorsbank/mobile/mw/v2/base/Logout"
    const val CONTACT_EMAIL_REQUEST = "de/consorsbank/mobile/mw/v2/base/RSPCreateWebsiteDocument"
    const val CONTACT_INFO_INQUIRY = "de/consorsbank/mobile/mw/v2/base/UserInfoInq"
    const val ORDER_ONLINE_PIN = "de/consorsbank/mobile/mw/v2/base/OrderNewOnlinePin"
    const val SESSION_TAN_DEACTIVATE = "de/consorsbank/mobile/mw/v2/base/SessionTanDeactivate"
    const val SESSION_TAN_ACTIVATE = "de/consorsbank/mobile/mw/v2/base/SessionTanActivate"
    const val SESSION_TAN_STATUS_INQ = "de/consorsbank/mobile/mw/v2/base/SessionTanStatusInq"

    /**
     * These device-binding entries use the cns path segment instead of base, as do the auth-list,
     * modify-auth and signature entries further down.
     */
    const val GET_DEVICE_BINDING_LIST = "de/consorsbank/mobile/mw/v2/cns/GetDeviceBindingList"
    const val MODIFY_DEVICE_BINDING = "de/consorsbank/mobile/mw/v2/cns/ModifyDeviceBindingV2"
    const val REGISTER_DEVICE_BINDING = "de/consorsbank/mobile/mw/v2/cns/RegisterDeviceV2"
    const val UNREGISTER_DEVICE_BINDING = "de/consorsbank/mobile/mw/v2/cns/UnregisterDeviceV3"

    const val GET_CHALLENGE = "de/consorsbank/mobile/mw/v2/base/GetChallenge"
    const val GET_DEVICE_AUTH_LIST = "de/consorsbank/mobile/mw/v2/cns/GetDeviceAuthList"
    const val MODIFY_DEVICE_AUTH = "de/consorsbank/mobile/mw/v2/cns/ModifyDeviceAuth"
    const val VERIFY_SIGNATURE = "de/consorsbank/mobile/mw/v2/cns/VerifySignature"

    /**
     * This entry alone uses a different root path and a lower-case last segment, so it does not
     * follow the pattern of the other entries.
     */
    const val WEMO_API_KEY = "de/melretix/mobile/hs/v2/wemoapikey"
}
