/*
 * Shows a trigger page about device binding and hands its checkbox and button events to a
 * presenter that persists them. On view creation the fragment registers itself for trigger
 * actions, builds the presenter once, attaches itself, bumps the interaction count, then binds the
 * page texts. Continue closes the page directly. Cancel opens a TAN fragment for registration, and
 * that fragment's dismissal closes the page too. Either way the optional listener gets a
 * completion callback with null after the dismissal.
 */
package de.melretix.cbauthenticationui.devicebinding.trigger

import android.os.Bundle
import android.view.View
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.devicebinding.tan.DeviceBindingTanFragment
import de.melretix.core.CCConfigBase
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.postlogin.triggers.base.BaseTriggerFragment
import de.melretix.coreui.triggers.TriggerPageModel

class DeviceBindingTriggerFragment(
    private var completeListener: TriggerActionCompleteListener? = null
) :
    BaseTriggerFragment(),
    DeviceBindingTriggerContract.View,
    DeviceBindingTanFragment.OnDismissDeviceBindingTanListener {

    /**
     * Kept across view recreations of the same fragment instance, so a new presenter is built only
     * while none exists yet.
     */
    private var presenter: DeviceBindingTriggerContract.Presenter? = null
    /**
     * The screen image depends only on whether the base configuration marks a tablet.
     */
    override fun getScreenIndex() =
        if (CCConfigBase.isTablet) {
            R.drawable.b
        } else {
            R.drawable.c
        }

    override fun onCheckedChanged(isChecked: Boolean) {
        // The checkbox state is stored straight as the disabled flag: checked means disabled.
        presenter?.setDisabled(isChecked)
    }

    override fun onContinueClicked() {
        dismissAndComplete()
    }

    override fun onCancelClicked() {
        // Registration is shown as a child of this fragment. When its dismiss callback arrives in
        // onTanFragmentDismissed, the trigger ends the same way as on continue.
        DeviceBindingTanFragment.createForAction(DeviceRegistry.Action.REGISTER)
            .show(childFragmentManager, "DeviceBindingTanFragment")
    }

    override fun onTanFragmentDismissed() {
        dismissAndComplete()
    }

    /**
     * Dismisses before notifying, so the listener runs after the page is gone. With a null
     * listener only the dismissal happens.
     */
    fun dismissAndComplete() {
        dismiss()
        completeListener?.onTriggerActionComplete(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes the base page's button and checkbox callbacks to the overrides above.
        setTriggerActionsListener(this)
        if (presenter == null) {
            presenter = buildPresenter()
        }
        presenter?.attachView(this)
        // Counted on every view creation, so a configuration change that rebuilds the view also
        // counts once more.
        presenter?.incrementUserInteractionCount()
        bindPageModel(
            TriggerPageModel(
                title = getString(R.string.z),
                content = getString(R.string.B),
                cancelButtonTitle = getString(R.string.A),
                actionButtonTitle = getString(R.string.a),
                cancelActionButtonSmallTitle = getString(R.string.X0),
                additionalTitle = null
            )
        )
    }

    companion object {

        /**
         * Preferred entry point, since it passes the listener and applies setCancelable2(false) to
         * every instance.
         */
        @JvmStatic
        fun newInstance(listener: TriggerActionCompleteListener?) =
            DeviceBindingTriggerFragment(
                listener
            ).apply {
                setCancelable2(false)
            }

        /**
         * Each call creates a presenter on the preference storage from the core factory. The
         * fragment calls it only while its own presenter is null.
         */
        private fun buildPresenter(): DeviceBindingTriggerPresenter {
            return DeviceBindingTriggerPresenter(
                CoreServiceFactory.getPreferenceStorage()
            )
        }
    }
}
