/*
 * Shows a push-notification prompt page and passes its checkbox and visit count to a presenter
 * that writes to preference storage. On view creation the fragment registers itself for trigger
 * actions, makes the presenter once, attaches itself, counts one interaction and binds the page
 * texts. Continue and cancel both dismiss the dialog and then tell the optional listener: null for
 * continue, the push-notification page type for cancel.
 */
package de.melretix.settings.view.notifications.trigger

import android.os.Bundle
import android.view.View

import de.melretix.core.CCConfigBase
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.TriggerPageType
import de.melretix.coreui.postlogin.triggers.base.BaseTriggerFragment
import de.melretix.coreui.triggers.TriggerPageModel
import de.melretix.settings.R

class PushNotificationTriggerFragment(
    private var actionListener: TriggerActionCompleteListener? = null
) : BaseTriggerFragment(), PushNotificationTriggerContract.View {

    private var presenter: PushNotificationTriggerContract.Presenter? = null

    companion object {
        @JvmStatic
        fun newInstance(listener: TriggerActionCompleteListener?): PushNotificationTriggerFragment {
            return PushNotificationTriggerFragment(listener)
        }

        private fun createPresenter(): PushNotificationTriggerPresenter {
            val preferenceStorage = CoreServiceFactory.getPreferenceStorage()
            return PushNotificationTriggerPresenter(preferenceStorage)
        }
    }

    override fun getScreenIndex(): Int {
        // The value is a drawable resource id: tablets get the testing_mobile image and all other
        // devices the plain mobile one.
        return if (CCConfigBase.isTablet) R.drawable.settings_trigger_push_notifications_testing_mobile else R.drawable.settings_trigger_push_notifications_mobile
    }

    override fun onCheckedChanged(checked: Boolean) {
        // A checked box is stored as true for the disabled flag, an unchecked one as false.
        presenter?.setTriggerDisabled(checked)
    }

    override fun onContinueClicked() {
        dismiss()
        actionListener?.onTriggerActionComplete(null)
    }

    override fun onCancelClicked() {
        dismiss()
        actionListener?.onTriggerActionComplete(TriggerPageType.PUSH_NOTIFICATION)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTriggerActionsListener(this)

        // The null check keeps an existing presenter when the view is recreated, but
        // countUserInteraction still runs on every onViewCreated call.
        if (presenter == null) {
            presenter = createPresenter()
        }

        presenter?.attachView(this)
        presenter?.countUserInteraction()

        this.bindPageModel(
            TriggerPageModel(
                screenTitle = getString(R.string.settings_push_notifications),
                bodyTitle = getString(R.string.error_screen_title_push_notification),
                bodyText = getString(R.string.error_screen_text_push_notification),
                continueTextButton = getString(R.string.continue_push_notification),
                cancelTextButton = getString(R.string.doubleopt_later),
                disclaimerCheckboxText = getString(R.string.doubleopt_question),
            )
        )
    }
}
