/*
 * Pairs the view and presenter of the bound-device management screen: the presenter loads devices
 * and unbinds them, and the view answers by showing the device list, an empty state or a TAN step
 * for the chosen device.
 */
package de.melretix.cbauthenticationui.settings.contract

import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.devicebinding.view.model.BoundDeviceVm

interface DeviceBindingManagementContract {

    interface View : CBBaseView {

        fun showEmptyState()

        fun showDeviceBindingTan(action: DeviceRegistry.Action, device: BoundDeviceVm)

        fun showBoundDevices(boundDevices: List<BoundDeviceVm>)

    }

    interface Presenter : CBBasePresenter<View> {

        fun setConfirmCallback(callback: (Boolean, Boolean) -> Unit)

        fun unbindDevice(boundDevice: BoundDeviceVm)

        fun loadBoundDevices()

    }
}
