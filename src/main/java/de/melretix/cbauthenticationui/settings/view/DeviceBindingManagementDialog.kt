/*
 * Shows bound devices in a cancelable modal list and lets the user unbind any device except the
 * current one. The presenter is either passed in through newInstance or built from the shared
 * service factories. It is attached in onViewCreated and detached in onDestroyView, so the same
 * instance survives view recreation. Presenter results arrive through the contract's view methods,
 * which fill the ViewStore widgets and the DeviceListAdapter. Unbinding goes through the parent
 * fragment when it implements OnUnbindClickListener and otherwise through the presenter. Closing
 * the TAN step reloads the list, and dismissing the dialog notifies a listening parent.
 */
package de.melretix.cbauthenticationui.settings.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.devicebinding.tan.DeviceBindingTanFragment
import de.melretix.cbauthenticationui.settings.contract.DeviceBindingManagementContract
import de.melretix.cbauthenticationui.settings.presenter.DeviceBindingManagementPresenter
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.module.devicebinding.view.model.BoundDeviceVm

class DeviceBindingManagementDialog : CCModalWindowFragment(), DeviceBindingManagementContract.View,
    DeviceListAdapter.OnItemClickListener, DeviceBindingTanFragment.OnDismissDeviceBindingTanListener {

    /**
     * Set only in onViewCreated, so any view method that reaches it before then throws because the
     * lateinit is still uninitialized.
     */
    private lateinit var viewStore: ViewStore
    /**
     * The presenter is kept across view recreation, so an injected or earlier-created presenter is
     * reattached rather than replaced.
     */
    private var presenter: DeviceBindingManagementContract.Presenter? = null

    companion object {
        /**
         * Builds a presenter from the authentication facade, app configuration, device secret and
         * the background and UI executors; it is used only when no presenter was injected.
         */
        fun createPresenter(): DeviceBindingManagementContract.Presenter {
            val coreServices = CoreServiceFactory
            val executors = AppExecutors
            return DeviceBindingManagementPresenter(
                AuthenticationServiceFactory.getAuthenticationFacade(),
                coreServices.getAppConfiguration(),
                coreServices.getDeviceSecret(),
                executors.backgroundExecutor,
                executors.uiExecutor
            )
        }

        /**
         * The presenter is injected before the fragment has a view, and onViewCreated then
         * attaches it instead of creating a new one.
         */
        fun newInstance(presenter: DeviceBindingManagementContract.Presenter): DeviceBindingManagementDialog =
            DeviceBindingManagementDialog().apply {
                setPresenter(presenter)
            }
    }

    private fun setPresenter(presenter: DeviceBindingManagementContract.Presenter?) {
        this.presenter = presenter
    }

    private fun showMessage(messageRes: Int) {
        viewStore.run {
            messageView.text = getString(messageRes)
            messageView.show()
        }
    }

    /**
     * Back always dismisses the dialog first, then returns whatever the base class reports.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        return super.isBackBlocked()
    }

    //region: DeviceBindingManagementContract.View implementation
    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        // Every error code maps to the same message string.
        showMessage(R.string.c)
    }

    override fun showEmptyState() {
        showMessage(R.string.F)
    }

    override fun showDeviceBindingTan(action: DeviceRegistry.Action, device: BoundDeviceVm) {
        // The action argument is not read: the TAN step is always created for unbinding the given
        // device and is shown as a child fragment.
        DeviceBindingTanFragment.createForUnbind(device).show(childFragmentManager, null)
    }

    override fun showBoundDevices(boundDevices: List<BoundDeviceVm>) {
        // Nothing happens while the dialog has no context. Clearing without a notification and
        // then adding with one gives a single full refresh instead of two. If no adapter was set
        // up, only the list's visibility changes.
        context?.let {
            with(viewStore.deviceList.adapter as DeviceListAdapter?) {
                this?.clearDevices()
                this?.addDevices(boundDevices, true)
            }
            viewStore.deviceList.show()
        }
    }
    //endregion

    //region: DeviceListAdapter.OnItemClickListener implementation
    override fun onUnbindClick(device: BoundDeviceVm) {
        // A parent that implements OnUnbindClickListener takes over the unbind flow entirely; the
        // presenter handles the unbind only when no such parent exists.
        if (parentFragment is OnUnbindClickListener) {
            (parentFragment as? OnUnbindClickListener)?.onUnbindRequested(device)
        } else {
            presenter?.unbindDevice(device)
        }
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        setScreenMode(true)
        setCancelable(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.device_binding_management_screen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This only detaches the presenter; the field still holds it, so the next onViewCreated
        // reattaches the same instance.
        presenter?.detachView()
    }

    //region: Fragment implementation
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, whether or not a device was unbound.
        if (parentFragment is DeviceManagementListUpdateListener) {
            (parentFragment as DeviceManagementListUpdateListener).onDeviceListUpdated()
        }
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to factory-built services when newInstance was not used, for example after
        // the fragment is recreated through its no-argument constructor and the field is empty.
        if (presenter == null) presenter = createPresenter()
        viewStore = ViewStore(view)
        viewStore.setupViews()
        // Attached last, after the widgets exist, because presenter calls write to viewStore.
        presenter?.attachView(this@DeviceBindingManagementDialog)
    }

    //region: OnDismissDeviceBindingTanListener implementation
    override fun onTanFragmentDismissed() {
        // Reloads after the TAN step closes so the list reflects an unbind.
        loadDevices()
    }
    //endregion

    override fun setActivityIndicator(isActive: Boolean) {
        // The list and the message are hidden in both states, so once loading stops the presenter
        // must call a show method before any content is visible again.
        viewStore.messageView.hide()
        viewStore.deviceList.hide()
        if (isActive) {
            viewStore.progressIndicator.show()
        } else {
            viewStore.progressIndicator.hide()
        }
    }

    /**
     * Starts the first load of the device list.
     */
    override fun executeInitialNetworkRequests() {
        presenter?.loadBoundDevices()
    }

    private inner class ViewStore(val root: View) {

        val deviceList: RecyclerView = root.findViewById(R.id.M0)
        val closeButton: View = root.findViewById(R.id.P)
        val progressIndicator: View = root.findViewById(R.id.L0)
        val messageView: TextView = root.findViewById(R.id.T0)

        fun setupViews() {
            deviceList.layoutManager = LinearLayoutManager(this@DeviceBindingManagementDialog.context)
            // The adapter is set only when a context is present; without it, showBoundDevices
            // finds no adapter to fill.
            context?.let {
                deviceList.adapter = DeviceListAdapter(it, this@DeviceBindingManagementDialog)
            }
            closeButton.setOnClickListener { dismiss() }
            root.findViewById<TextView>(R.id.Z0).text = getString(R.string.D)
            // All three content areas start hidden until the presenter reports progress, devices,
            // an empty result or an error.
            deviceList.hide()
            progressIndicator.hide()
            messageView.hide()
        }
    }

    /**
     * A public entry point for reloading, also used after the TAN step; it does nothing while
     * there is no presenter.
     */
    fun loadDevices() {
        presenter?.loadBoundDevices()
    }

}
