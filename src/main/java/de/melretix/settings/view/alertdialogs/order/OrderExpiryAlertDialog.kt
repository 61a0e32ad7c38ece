/*
 * Shows a modal picker of order expiry periods, preselected from the period passed to newInstance,
 * and hands the confirmed choice to a NotificationOrderExpiryPresenter. The picker's labels come
 * from a string array, and its index is treated as the position in OrderExpiryPeriod.values(), so
 * the array and the enum must stay in the same order. The presenter exists only between
 * onViewCreated and onDestroyView, and confirm taps reach it as a raw index. Of the View methods
 * it can call, showPeriodPicker dismisses the dialog and showSelectedPeriod passes the period on
 * to the parent fragment.
 */
package de.melretix.settings.view.alertdialogs.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.widgets.CCTextView
import de.melretix.settings.R
import de.melretix.settings.contract.alertdialogs.NotificationOrderExpiryContract
import de.melretix.settings.presenter.alertdialogs.NotificationOrderExpiryPresenter
import de.melretix.settings.view.model.OrderExpiryPeriod

class OrderExpiryAlertDialog : CCModalWindowFragment(),
    NotificationOrderExpiryContract.View {

    /**
     * Null until onViewCreated; the confirm listener uses a safe call, so a tap before then does
     * nothing.
     */
    private var presenter: NotificationOrderExpiryContract.Presenter? = null

    private lateinit var orderExpiryPeriodPicker: NumberPicker
    private var confirmButton: Button? = null

    interface OnOrderExpiryPeriodChangeListener {
        fun onOrderExpiryPeriodChanged(selected: OrderExpiryPeriod)
    }

    /**
     * Only the parent fragment is checked, not the activity; if it does not implement the listener
     * the result is null and the selection is dropped.
     */
    private fun findPeriodChangeListener(): OnOrderExpiryPeriodChangeListener? {
        val parentFragment = parentFragment
        return parentFragment as? OnOrderExpiryPeriodChangeListener
    }

    override fun showPeriodPicker() {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.dialog_notification_order_expiry, container, false)

        val cancelButton = rootView.findViewById<View>(R.id.ccDialogCancelBtn)
        cancelButton?.setOnClickListener {
            dismiss()
        }
        val closeButton = rootView.findViewById<View>(R.id.ccDialogCloseIv)
        closeButton?.setOnClickListener {
            dismiss()
        }

        val titleTextView = rootView.findViewById<CCTextView>(R.id.ccDialogTitleTv)
        titleTextView.text = ""

        confirmButton = rootView.findViewById(R.id.ccDialogConfirmBtn)
        orderExpiryPeriodPicker = rootView.findViewById(R.id.orderExpiryPeriodPicker)
        confirmButton?.setOnClickListener {
            // Sends the picker index, not the enum: with rows 0 to n-1, choosing the third label
            // sends 2.
            presenter?.onExpiryPeriodSelected(orderExpiryPeriodPicker.value)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val defaultExpiryPeriod =
            arguments?.getSerializable("DEFAULT_TIME_FRAME") as? OrderExpiryPeriod
        val orderExpiryPeriodNames = resources.getStringArray(R.array.notification_order_time_frames)
        orderExpiryPeriodPicker.minValue = 0
        orderExpiryPeriodPicker.maxValue = orderExpiryPeriodNames.size - 1
        orderExpiryPeriodPicker.displayedValues = orderExpiryPeriodNames
        // values().indexOf maps the period to its picker row, so the second enum constant selects
        // row 1.
        orderExpiryPeriodPicker.value =
            OrderExpiryPeriod.values().indexOf(defaultExpiryPeriod)
        // Built with the default period from the arguments and attached to this dialog;
        // onDestroyView detaches it, and a new one is made if the view is created again.
        presenter = NotificationOrderExpiryPresenter(
            defaultExpiryPeriod
        ).apply { this.attachView(this@OrderExpiryAlertDialog) }
    }

    override fun showSelectedPeriod(selected: OrderExpiryPeriod) {
        findPeriodChangeListener()?.onOrderExpiryPeriodChanged(selected)
    }

    companion object {
        fun newInstance(defaultExpiryPeriod: OrderExpiryPeriod?): OrderExpiryAlertDialog {
            val args = Bundle()
            // The key must match the one read in onViewCreated; a null period is stored as is and
            // later gives the presenter a null default.
            args.putSerializable("DEFAULT_TIME_FRAME", defaultExpiryPeriod)
            val dialog = OrderExpiryAlertDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
