/*
 * Renders bound devices as rows, each with a description, a registration date and time, and either
 * an unbind icon or a current-device marker. The adapter owns its list, and callers replace the
 * contents through clearDevices and addDevices, which refresh the whole view only when asked. A
 * tap on a row's unbind icon reaches the optional OnItemClickListener with that row's device.
 */
package de.melretix.cbauthenticationui.settings.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melretix.cbauthenticationui.R
import de.melretix.core.model.AppType
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.module.devicebinding.view.model.BoundDeviceVm

class DeviceListAdapter(
    private val context: Context,
    private val itemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {

    /**
     * Devices shown by this adapter
     */
    private val devices = mutableListOf<BoundDeviceVm>()

    /**
     * Joins brand, name, an app-platform label and OS version; for example, brand B, name N, an
     * Android app type and version 13 give "B: N (label 13)", where the label is the string shared
     * by the Android app types. All iOS types, dev builds included, share another string. Any
     * other type gets an empty label, which leaves a space before the version.
     */
    private fun describeDevice(vm: BoundDeviceVm): String {
        val agent: String = when (vm.registeredBy) {
            AppType.CB_ANDROID_APP,
            AppType.WM_ANDROID_APP,
            AppType.CFD_ANDROID_APP -> context.getString(R.string.d)
            AppType.CB_IOS_APP,
            AppType.WM_IOS_APP,
            AppType.CB_IOS_DEV_APP,
            AppType.WM_IOS_DEV_APP,
            AppType.CFD_IOS_APP -> context.getString(R.string.a0)
            else -> ""
        }
        return "${vm.deviceBrand}: ${vm.deviceName} (${agent} ${vm.deviceOsVersion})"
    }

    override fun getItemCount() = devices.size

    fun addDevices(newDevices: List<BoundDeviceVm>, notifyChange: Boolean?) {
        devices.addAll(newDevices)
        // A null or false flag leaves the refresh to the caller.
        if (notifyChange == true) notifyDataSetChanged()
    }

    /**
     * Defaults to no notification, so a following addDevices call can refresh once.
     */
    fun clearDevices(notifyChange: Boolean? = false) {
        devices.clear()
        if (notifyChange == true) notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val device = devices[position]

        viewHolder.descriptionView.text = describeDevice(device)
        // The date and time fill the two arguments of one format string.
        viewHolder.registeredView.text = context.getString(R.string.E, device.registeredDate, device.registeredTime)

        // A null flag counts as not current. The current device gets no unbind icon, so it cannot
        // be unbound from this list.
        if (device.isCurrentDevice == true) {
            viewHolder.iconView.hide()
            viewHolder.currentView.show()
            viewHolder.descriptionView.setTypeface(viewHolder.descriptionView.typeface, Typeface.BOLD)
        } else {
            viewHolder.iconView.show()
            viewHolder.currentView.hide()
            // Holders are reused, so this branch builds a normal-style typeface to drop any bold
            // left over from an earlier current-device row.
            viewHolder.descriptionView.setTypeface(Typeface.create(viewHolder.descriptionView.typeface, Typeface.NORMAL))
        }

        // The listener is set on every bind, so a reused holder reports the device it now shows
        // rather than a previous one.
        viewHolder.iconView.setOnClickListener {
            itemClickListener?.onUnbindClick(device)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.device_binding_management_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Receives clicks on a device's unbind icon
     */
    interface OnItemClickListener {
        fun onUnbindClick(device: BoundDeviceVm)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val descriptionView: TextView = view.findViewById(R.id.Y0)
        val registeredView: TextView = view.findViewById(R.id.b1)
        val iconView: ImageView = view.findViewById(R.id.O)
        val currentView: TextView = view.findViewById(R.id.X0)
    }

}
