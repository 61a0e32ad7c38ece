/*
 * Builds device strings from android.os.Build: a display model name, the OS release, and both
 * joined as "model : release".
 */
package de.melretix.core.utilities

import android.os.Build
import java.util.Locale

object DeviceAndNetworkDataUtils {

    fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        var deviceModel = model?.replaceFirstChar { it.uppercase(Locale.ROOT) } ?: ""
        // The check is case-sensitive; model "x1" from maker "acme" becomes "Acme x1", while a
        // model that already contains the maker name only gets its first letter capitalized.
        if (!model!!.contains(manufacturer!!)) {
            deviceModel = "${manufacturer.replaceFirstChar { it.uppercase(Locale.ROOT) }} $model"
        }
        return deviceModel
    }

    fun getOsVersion(): String =
        Build.VERSION.RELEASE ?: ""

    fun getDeviceDescription(): String{
        return "${DeviceAndNetworkDataUtils.getDeviceModel()} : ${DeviceAndNetworkDataUtils.getOsVersion()}"
    }
}
