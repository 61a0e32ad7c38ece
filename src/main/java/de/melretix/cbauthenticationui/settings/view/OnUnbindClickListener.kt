/*
 * Lets a parent take over unbinding the device the user tapped.
 */
package de.melretix.cbauthenticationui.settings.view

import de.melretix.module.devicebinding.view.model.BoundDeviceVm

interface OnUnbindClickListener {

    fun onUnbindRequested(boundDevice: BoundDeviceVm)
}
