/*
 * Edits an existing alert on top of the parent alert screen. It takes the alert id and current
 * target from its arguments, retitles the screen and buttons, and sends the presenter an update or
 * delete for that id before going back. When a snapshot arrives it shows the WKN and fills the
 * amount field with the current target, only once. It uses the parent's views, so those must exist
 * before this fragment changes them.
 */
package de.melretix.mdalerts.ui.createeditalert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.mdalerts.model.AlertSnapshotPresentationModel
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

/**
 * Fragment to handle editing an alert for a security.
 * Opens with the security data including the selected alert's current active trigger as the
 * target.
 */
class AlertEditFragment : AlertActionFragment() {

    /**
     * Stays 0 until createContentView reads the id that newInstance stored under ALERT_ID_TAG.
     */
    private var alertId: Long = 0L
    /**
     * Cleared after each update or delete, so at most one of those reaches the listener from this
     * fragment.
     */
    private var editAlertListener: OnAlertActionListener? = null

    private lateinit var alertHeaderView: View

    private lateinit var goToSnapshot: CCTextView
    private lateinit var goToSnapshotDelimiter: CCTextView

    // Indicates if the fragment awaits receiving the currentTarget arguments
    private var targetTagPending = true

    override fun submitAlert(amount: Double) {
        presenter.updateAlert(alertId, amount, editAlertListener)
        // Fired right after the update is handed to the presenter, then dropped so a second submit
        // in this instance reaches no listener here.
        editAlertListener?.onAlertUpdated()
        editAlertListener = null
        activity?.onBackPressed()
    }

    override fun showAlertCenter() {
        // Here this override deletes the alert by id instead of opening anything, then drops the
        // listener and goes back.
        presenter.deleteAlert(alertId, editAlertListener)
        editAlertListener = null
        activity?.onBackPressed()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Calling super first creates the parent's views, such as primaryButton, which are
        // relabelled below.
        rootView = super.createContentView(inflater, container, savedInstanceState)
        // Throws if the fragment was created without arguments; a missing id key gives 0.
        alertId = arguments!!.getLong(ALERT_ID_TAG, 0)

        activity?.setTitle(getString(R.string.md_alerts_edit_alert))

        primaryButton.text = getString(R.string.md_alerts_edit_alert)
        secondaryButton.text = getString(R.string.md_alerts_cancel)

        goToSnapshot = rootView.findViewById(R.id.tv_focus)
        alertHeaderView = rootView.findViewById(R.id.header_view)
        goToSnapshotDelimiter = rootView.findViewById(R.id.tv_delimiter_wkn)

        alertHeaderView.setOnClickListener {
            alertHeaderClicked()
        }

        return rootView
    }

    private fun alertHeaderClicked() {
        presenter.refresh()
    }

    fun setOnEditAlertListener(listener: OnAlertActionListener) {
        this.editAlertListener = listener
    }

    override fun showSnapshot(snapshotPresentationModel: AlertSnapshotPresentationModel) {
        super.showSnapshot(snapshotPresentationModel)

        // A blank WKN hides its text view; the delimiter is shown only for a non-blank WKN and is
        // not hidden by this method otherwise.
        if (snapshotPresentationModel.wknCode.isNotBlank()) {
            securityWknTextView.text = snapshotPresentationModel.wknCode
            goToSnapshotDelimiter.show()
        } else {
            securityWknTextView.hide()
        }

        goToSnapshot.show()

        // The flag makes the prefill happen on the first snapshot that has an edited alert, so
        // later snapshots, e.g. after a header refresh, keep what the user typed.
        if (targetTagPending && presenter.getEditedAlert() != null) {
            alertAmountEditText.setText(arguments!!.getString(CURRENT_TARGET_TAG))
            targetTagPending = false
        }
    }

    companion object {

        fun newInstance(securityIdentificationData: SecurityIdentificationData,
                        alertId: Long, currentTarget: String): AlertEditFragment {

            val arguments = Bundle()
            // The security data goes under a literal key, unlike the two entries below, which use
            // the constants.
            arguments.putParcelable("securityIdAlertDataTag",
                securityIdentificationData)
            arguments.putLong(ALERT_ID_TAG, alertId)
            // This string is later put into the amount field as it is, so its format is what the
            // user first sees.
            arguments.putString(CURRENT_TARGET_TAG, currentTarget)

            val fragment = AlertEditFragment()
            fragment.arguments = arguments

            return fragment
        }

        private const val ALERT_ID_TAG = "alertIdTag"

        private const val CURRENT_TARGET_TAG = "currentTargetTag"
    }

}
