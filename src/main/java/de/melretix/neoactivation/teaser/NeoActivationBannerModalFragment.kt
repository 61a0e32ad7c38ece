/*
 * Modal banner version of the neo activation trigger: it binds the same texts but sets no checkbox
 * or cancel text, and it hides the action views. It has no presenter, so it stores no disabled
 * flag and counts no interactions. Continue only dismisses, while cancel opens the app or download
 * link first and then dismisses.
 */
package de.melretix.neoactivation.teaser

import android.os.Bundle
import android.view.View
import de.melretix.coreui.postlogin.triggers.base.HtmlTextTriggerFragment
import de.melretix.coreui.triggers.TriggerPageModel
import de.melretix.neoactivation.NeoActivationIntentHelper
import de.melretix.neoactivation.R

internal class NeoActivationBannerModalFragment : HtmlTextTriggerFragment() {

    override fun getScreenIndex(): Int = 2131231417

    /**
     * Left empty because the page model bound below sets no disclaimerCheckboxText.
     */
    override fun onCheckedChanged(isChecked: Boolean) {
        // checkbox is not displayed
    }

    override fun onContinueClicked() {
        dismiss()
    }

    override fun onCancelClicked() {
        NeoActivationIntentHelper.openAppOrDownloadLink(context)
        dismiss()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setTriggerActionsListener(this)

        hideActionViews()

        TriggerPageModel(
            screenTitle = getString(R.string.neo_activation_trigger_lead_type),
            bodyTitle = getString(R.string.neo_activation_trigger_heading),
            bodyText = getString(R.string.neo_activation_trigger_text),
            continueTextButton = getString(R.string.neo_activation_trigger_action)
        ).let {
            bindPageModel(it)
        }
    }
}
