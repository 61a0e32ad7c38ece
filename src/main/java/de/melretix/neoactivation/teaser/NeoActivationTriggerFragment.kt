/*
 * Trigger fragment that shows the neo activation texts with a disclaimer checkbox and a later
 * link. It hands persistence to a presenter, which is created on the first onViewCreated. Every
 * view creation records one user interaction. Ticking the checkbox stores the disabled flag.
 * Cancel disables the trigger and then opens the app or download link, and continue only
 * dismisses.
 */
package de.melretix.neoactivation.teaser

import android.os.Bundle
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.postlogin.triggers.base.HtmlTextTriggerFragment
import de.melretix.coreui.triggers.TriggerPageModel
import de.melretix.neoactivation.NeoActivationIntentHelper
import de.melretix.neoactivation.R

/**
 * Trigger screen pointing the customer to the neo activation.
 */
class NeoActivationTriggerFragment : HtmlTextTriggerFragment(), NeoActivationTriggerContract.View {

    private var presenter: NeoActivationTriggerContract.Presenter? = null

    override fun getScreenIndex(): Int = 2131231417

    override fun onCheckedChanged(isChecked: Boolean) {
        // Each toggle writes through at once, so unticking the box re-enables the trigger.
        presenter?.setTriggerDisabled(isChecked)
    }

    override fun onContinueClicked() {
        dismiss()
    }

    override fun onCancelClicked() {
        // Cancel disables the trigger whatever the checkbox state is.
        presenter?.setTriggerDisabled(true)
        NeoActivationIntentHelper.openAppOrDownloadLink(context)
        dismiss()
    }

    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setTriggerActionsListener(this)

        // The presenter is kept when the view is recreated, but it is attached again and another
        // interaction is recorded each time.
        if (presenter == null) presenter = createPresenter()

        presenter?.apply {
            attachView(this@NeoActivationTriggerFragment)
            recordUserInteraction()
        }

        TriggerPageModel(
            screenTitle = getString(R.string.neo_activation_trigger_lead_type),
            bodyTitle = getString(R.string.neo_activation_trigger_heading),
            bodyText = getString(R.string.neo_activation_trigger_text),
            continueTextButton = getString(R.string.neo_activation_trigger_action),
            disclaimerCheckboxText = getString(R.string.neo_activation_trigger_check_box),
            cancelTextButton = getString(R.string.neo_activation_trigger_later_link)
        ).let {
            bindPageModel(it)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): NeoActivationTriggerFragment = NeoActivationTriggerFragment()

        private fun createPresenter(): NeoActivationTriggerPresenter =
            NeoActivationTriggerPresenter(
                preferenceStorage = CoreServiceFactory.getPreferenceStorage()
            )
    }
}
