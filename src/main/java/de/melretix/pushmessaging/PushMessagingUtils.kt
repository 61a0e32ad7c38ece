package de.melretix.pushmessaging

import de.melretix.module.devicebinding.model.business.response.GetDeviceBindingListResponseBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingStatus

/**
 * Utilities for push messaging
 */
object PushMessagingUtils {

    /**
     * Checks whether push binding purpose is active or not.
     * @param bm response that contains the device bindings with their binding purposes.
     * @return true
     * 1. If [GetDeviceBindingListResponseBm] is null or has no device bindings
     * 2. If the first device binding has a [EsbCnsBindingPurpose.PUSH_NOTIFICATION] purpose
     * whose status is not equal to [EsbCnsDeviceBindingStatus.ACTIVE]
     */
    fun hasInactivePushPurpose(bm: GetDeviceBindingListResponseBm?): Boolean {
        // A missing response or an empty binding list counts as inactive, so the result is true.
        return if (bm == null || bm.deviceBindings.isEmpty()) {
            true
        } else {
            // Only the first device binding is checked. A purpose list without a PUSH_NOTIFICATION
            // entry yields false.
            bm.deviceBindings[0].bindingPurposes.any {
                (it.bindingPurpose == EsbCnsBindingPurpose.PUSH_NOTIFICATION
                        && it.deviceBindingStatus != EsbCnsDeviceBindingStatus.ACTIVE)
            }
        }
    }
}
