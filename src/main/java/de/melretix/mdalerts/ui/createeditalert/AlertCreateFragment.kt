/*
 * Alert-creation variant of the shared alert screen. newInstance stores the security
 * identification and a default exchange code in the arguments, which the base class and
 * submitAlert read later. Submitting creates the alert through the presenter and leaves the
 * screen; the secondary button opens the alert center.
 */
package de.melretix.mdalerts.ui.createeditalert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.mdalerts.R
import de.melretix.mdalerts.ui.alertcenter.AlertCenterNoBottomNavigationFragment
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

class AlertCreateFragment : AlertActionFragment() {

    companion object {
        fun newInstance(
            securityIdentificationData: SecurityIdentificationData,
            defaultExchangeCode: String
        ): AlertCreateFragment {
            val args = Bundle()
            // Keys must match those read in onConnectionReady and submitAlert.
            args.putParcelable("securityIdAlertDataTag", securityIdentificationData)
            args.putString("defaultExchangeCode", defaultExchangeCode)

            val fragment = AlertCreateFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Requires arguments, which newInstance always sets; a missing exchange code falls back to an
     * empty string.
     */
    override fun submitAlert(targetQuoteValue: Double) {
        val exchangeCode =
            arguments!!.getString("defaultExchangeCode") ?: ""

        presenter.createAlert(
            targetQuoteValue,
            exchangeCode,
            onCreateAlertListener
        )

        // After being handed to the presenter the listener is dropped, so a second submit would
        // pass null.
        onCreateAlertListener = null

        // Leaves the screen right after asking the presenter to create the alert.
        activity?.onBackPressed()
    }

    override fun showAlertCenter() {
        CBFragmentUtils.replaceFragmentWithBackStack(
            fragmentManager,
            R.id.main_container,
            AlertCenterNoBottomNavigationFragment.newInstance(),
            "alertsCenterFragmentTag"
        )
    }

    fun setOnCreatedAlertListener(onCreatedAlertListener: OnCreateAlertListener) {
        this.onCreateAlertListener = onCreatedAlertListener
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Calls super first because it binds the buttons this method then relabels.
        val view: View = super.createContentView(inflater, container, savedInstanceState)

        activity?.title = getString(R.string.act_alertlist_title)
        primaryButton.text = getString(R.string.act_alertlist_title)
        secondaryButton.text = getString(R.string.act_createalert_alertcenter)

        return view
    }

}
