/*
 * Lists the legitimating business cases, each carrying the path string that identifies it. The
 * login, device registration and device unregistration entries override
 * isLoginLegitimatingComponent to return true, and the others keep the interface default of false.
 */
package de.melretix.module.legitimation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Public enum class exposing all authenticating/legitimating business cases
 */
@Parcelize
enum class CBAuthLegitimatingComponent(
    override val identifier: String
) : CBLegitimatingComponent, Parcelable {
    LOGIN("de/consorsbank/mobile/mw/v2/base/Authenticate") {
        override fun isLoginLegitimatingComponent(): Boolean {
            return true
        }
    },
    SESSION_TAN_ACTIVATION("de/consorsbank/mobile/mw/v2/base/SessionTanActivate"),
    REGISTER_DEVICE_BINDING("de/consorsbank/mobile/mw/v2/cns/RegisterDeviceV2") {
        override fun isLoginLegitimatingComponent(): Boolean {
            return true
        }
    },
    UNREGISTER_DEVICE_BINDING("de/consorsbank/mobile/mw/v2/cns/UnregisterDeviceV3") {
        override fun isLoginLegitimatingComponent(): Boolean {
            return true
        }
    },
    ORDER_ONLINE_PIN("de/consorsbank/mobile/mw/v2/base/OrderNewOnlinePin"),
    /**
     * CHANGE_PIN shares its identifier with ORDER_ONLINE_PIN, so the two cannot be told apart by
     * identifier alone.
     */
    CHANGE_PIN("de/consorsbank/mobile/mw/v2/base/OrderNewOnlinePin")
}
