/*
 * Shows the credit card trigger dialog and reports its outcome to an optional completion listener.
 * onViewCreated registers the fragment as the trigger actions listener, attaches the presenter,
 * records one interaction and binds the page texts. Toggling the checkbox writes the disabled flag
 * through the presenter. Continue and cancel both dismiss the dialog, but continue reports null
 * while cancel reports TriggerPageType.CREDIT_CARD.
 */
package de.melretix.bankingui.creditcard.view

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import de.melretix.bankingui.creditcard.contract.CreditCardTriggerContract
import de.melretix.bankingui.creditcard.presenter.CreditCardTriggerPresenter
import de.melretix.cbbankingui.R
import de.melretix.core.CCConfigBase
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.TriggerPageType
import de.melretix.coreui.postlogin.triggers.base.BaseTriggerFragment
import de.melretix.coreui.triggers.TriggerPageModel

/**
 * Trigger dialog fragment for the credit card page.
 */
class CreditCardTriggerFragment(private val completionListener: TriggerActionCompleteListener? = null) :
    BaseTriggerFragment(), CreditCardTriggerContract.View {

    //region Data
    private var presenter: CreditCardTriggerContract.Presenter? = null
    //endregion

    /**
     * Returns a drawable resource id chosen by CCConfigBase.isTablet.
     */
    @DrawableRes
    override fun getScreenIndex(): Int {
        return if (CCConfigBase.isTablet) {
            R.drawable.b
        } else {
            R.drawable.c
        }
    }

    /**
     * Used by continue: it dismisses first and then notifies the listener with null. Nothing is
     * reported when no listener was given.
     */
    private fun completeAction() {
        dismiss()
        completionListener?.onTriggerActionComplete(null)
    }

    override fun onCheckedChanged(checked: Boolean) {
        presenter?.setTriggerDisabled(checked)
    }

    override fun onContinueClicked() {
        completeAction()
    }

    override fun onCancelClicked() {
        dismiss()
        completionListener?.onTriggerActionComplete(TriggerPageType.CREDIT_CARD)
    }

    //region Lifecycle Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTriggerActionsListener(this)
        // Keeps an existing presenter when the view is recreated and creates one only when none is
        // set yet.
        presenter = presenter ?: createPresenter()
        presenter?.attachView(this)
        // Counts an interaction each time onViewCreated runs, so recreating the view also
        // increments the stored count.
        presenter?.onUserInteraction()
        bindPageModel(TriggerPageModel(
            title = getString(R.string.U),
            mainTitle = getString(R.string.S),
            mainContent = getString(R.string.R),
            infoButtonActionText = getString(R.string.T),
            infoButtonText = getString(R.string.n0),
            positiveButtonText = getString(R.string.W)
        ))
    }
    //endregion

    companion object {
        @JvmStatic
        fun newInstance(completionListener: TriggerActionCompleteListener): CreditCardTriggerFragment {
            // Makes the dialog non-cancelable, so the back press and taps outside it do not
            // dismiss it.
            return CreditCardTriggerFragment(completionListener).apply {
                setCancelable(false)
            }
        }

        private fun createPresenter() = CreditCardTriggerPresenter(
            preferenceStorage = CoreServiceFactory.getPreferenceStorage()
        )
    }
}
