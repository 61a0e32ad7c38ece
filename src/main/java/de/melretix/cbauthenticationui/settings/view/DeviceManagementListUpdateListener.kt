/*
 * Lets a parent learn that the device management dialog was dismissed.
 */
package de.melretix.cbauthenticationui.settings.view

interface DeviceManagementListUpdateListener {

    fun onDeviceListUpdated()

}
