/*
 * Developer dialog for viewing and changing the mock settings used by MockMarketDataAlertService:
 * which alert calls fail, the call latency, eligibility, the default exchange market and whether
 * alert lists are pre-filled. The dialog keeps no state of its own. initViews copies each current
 * value from the service's shared mockSettings into a widget, then attaches a listener that writes
 * every change straight back. A change therefore takes effect as soon as it is made, and closing
 * the dialog needs no save step. The restore action resets the service and runs initViews again so
 * the widgets show the restored defaults.
 */
package de.melretix.settings.view.developermenu.dialogs

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.Group
import de.melretix.R
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.mdalerts.service.MockMarketDataAlertService
import de.melretix.utils.setGroupClickListener

/**
 * Dialog used to fail/allow endpoints to be called in Market data alerts module
 */
class AlertMockingPreferencesDialog : CCBaseDialogFragment() {

    private fun initViews(view: View) {

        // Restoring only changes the service's settings, so initViews is re-run on the same view
        // to read the defaults back into every switch, the spinner and the text field.
        view.findViewById<Group>(R.id.cc_group_restore).setGroupClickListener {
            MockMarketDataAlertService.resetToDefaultSettings()
            this.initViews(view)
        }

        view.findViewById<AppCompatSpinner>(R.id.cc_spinner_call_latency).apply {
            // Each item's label equals its position, so the selected index can be stored as
            // callLatency directly. For example, choosing "3" stores 3.
            this.adapter = ArrayAdapter(this@AlertMockingPreferencesDialog.context!!, android.R.layout.simple_spinner_item, listOf("0","1","2","3","4","5"))
            // callLatency is used as an adapter position here, so it has to lie in 0..5 to match
            // one of the six entries.
            this.setSelection(MockMarketDataAlertService.mockSettings.callLatency)
            this.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    MockMarketDataAlertService.mockSettings.callLatency = position
                }
                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }

        view.findViewById<Switch>(R.id.cc_switch_fail_client_summary).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.failClientSummaryCall
            this.setOnCheckedChangeListener(::toggleFailClientSummary)
        }

        view.findViewById<Switch>(R.id.cc_switch_fail_security_summary).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.failSecuritySummaryCall
            this.setOnCheckedChangeListener(::toggleFailSecuritySummary)
        }

        view.findViewById<Switch>(R.id.cc_switch_are_alerts_eligible).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.areAlertsEligible
            this.setOnCheckedChangeListener(::toggleAreAlertsEligible)
        }

        view.findViewById<EditText>(R.id.tv_exchange_market_value).apply {
            this.setText(MockMarketDataAlertService.mockSettings.defaultExchangeMarket)
            // The text is written back after every edit, not on close, so the setting always holds
            // the field's latest content.
            this.addTextChangedListener(object : EditTextWatcher() {
                override fun afterTextChanged(edit: Editable?) {
                    MockMarketDataAlertService.mockSettings.defaultExchangeMarket = edit.toString()
                }
            })
        }

        view.findViewById<Switch>(R.id.cc_switch_prefill_active_alerts).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.preFillActiveAlerts
            this.setOnCheckedChangeListener(::togglePreFillActiveAlerts)
        }

        view.findViewById<Switch>(R.id.cc_switch_fail_active_alerts).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.failActiveAlertsCall
            this.setOnCheckedChangeListener(::toggleFailActiveAlertsCall)
        }

        view.findViewById<Switch>(R.id.cc_switch_prefill_historical_alerts).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.preFillHistoricalAlerts
            this.setOnCheckedChangeListener(::togglePreFillHistoricalAlerts)
        }

        view.findViewById<Switch>(R.id.cc_switch_fail_historical_alerts).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.failHistoricalAlertsCall
            this.setOnCheckedChangeListener(::toggleFailHistoricalAlertsCall)
        }

        view.findViewById<Switch>(R.id.cc_switch_fail_create_alerts).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.failCreateAlertsCall
            this.setOnCheckedChangeListener(::toggleFailCreateAlertsCall)
        }

        view.findViewById<Switch>(R.id.cc_switch_fail_edit_alerts).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.failEditAlertsCalls
            this.setOnCheckedChangeListener(::toggleFailEditAlertsCalls)
        }

        view.findViewById<Switch>(R.id.cc_switch_fail_delete_alerts).apply {
            this.isChecked = MockMarketDataAlertService.mockSettings.failDeleteAlertsCalls
            this.setOnCheckedChangeListener(::toggleFailDeleteAlertsCalls)
        }

        // Dismissing is enough to keep the changes, because each widget listener has already
        // written its value to mockSettings.
        view.findViewById<CCTextView>(R.id.tv_close_popup)
                .setOnClickListener {
                    closeDialog(it)
                }

    }

    /**
     * The toggle handlers match the CompoundButton.OnCheckedChangeListener signature so they can
     * be passed as function references. buttonView is not used.
     */
    private fun toggleFailClientSummary(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.failClientSummaryCall = isChecked
    }

    private fun toggleFailSecuritySummary(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.failSecuritySummaryCall = isChecked
    }

    private fun closeDialog(view: View) {
        dismiss()
    }

    private fun toggleAreAlertsEligible(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.areAlertsEligible = isChecked
    }

    /**
     * Unlike the fail switches, the pre-fill switches go through service methods instead of
     * assigning a mockSettings field.
     */
    private fun togglePreFillActiveAlerts(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.preFillActiveAlerts(isChecked)
    }

    private fun toggleFailActiveAlertsCall(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.failActiveAlertsCall = isChecked
    }

    /**
     * Goes through the service method, like the active-alerts pre-fill switch.
     */
    private fun togglePreFillHistoricalAlerts(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.preFillHistoricalAlertsCall(isChecked)
    }

    private fun toggleFailHistoricalAlertsCall(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.failHistoricalAlertsCall = isChecked
    }

    private fun toggleFailCreateAlertsCall(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.failCreateAlertsCall = isChecked
    }

    private fun toggleFailEditAlertsCalls(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.failEditAlertsCalls = isChecked
    }

    private fun toggleFailDeleteAlertsCalls(buttonView: CompoundButton?, isChecked: Boolean) {
        MockMarketDataAlertService.mockSettings.failDeleteAlertsCalls = isChecked
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With attachToRoot true and a non-null container, inflate returns the container rather
        // than the layout root, and initViews then searches from that view.
        val view = inflater.inflate(R.layout.dialog_mocking_alerts_preferences, container, true)
        initViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog has been created, so the full-screen size is
        // applied in onStart rather than in onCreateView.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
