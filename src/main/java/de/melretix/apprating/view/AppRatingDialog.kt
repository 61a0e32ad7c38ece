/*
 * Shows the rating prompt as a dialog fragment and turns each button tap into one call on an
 * AppRatingActionsListener set through setActionsListener. onCreateView inflates the layout and
 * wires the buttons. The start button only morphs the layout into the constraints of a second
 * layout, while the other four buttons forward to onRemindLater, onPostpone, onRateApp or
 * onNeverShowAgain. The listener must be set before a tap arrives, because with a null listener
 * those taps do nothing. show adds the fragment with a state-loss-tolerant commit and logs an
 * IllegalStateException instead of rethrowing it.
 */
package de.melretix.apprating.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.widgets.CCTextView

class AppRatingDialog : CCBaseDialogFragment() {
    /**
     * Null until setActionsListener is called; every forwarding handler reads it through a safe
     * call.
     */
    private var actionsListener: AppRatingActionsListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.app_rating_dialog, container, true)
        bindButtons(view)
        return view
    }

    fun setActionsListener(listener: AppRatingActionsListener) {
        this.actionsListener = listener
    }

    /**
     * The start button passes the root ConstraintLayout along so that its tap can rewire that same
     * layout in place.
     */
    private fun bindButtons(view: View) {
        val layout = view.findViewById<ConstraintLayout>(R.id.appRatingRootLayout)
        view.findViewById<CCTextView>(R.id.appRatingButtonStart)
            .setOnClickListener { onTransitionClicked(this, layout, it) }
        view.findViewById<CCTextView>(R.id.appRatingRemindLaterTextView)
            .setOnClickListener { onRemindLaterClicked(this, it) }
        view.findViewById<CCTextView>(R.id.appRatingPostponeTextView)
            .setOnClickListener { onPostponeClicked(this, it) }
        view.findViewById<CCTextView>(R.id.appRatingRateThisAppTextView)
            .setOnClickListener { onRateAppClicked(this, it) }
        view.findViewById<CCTextView>(R.id.appRatingNeverShowAgainTextView)
            .setOnClickListener { onNeverShowClicked(this, it) }
    }

    /**
     * Copies the constraints of app_rating_dialog_second onto the live layout and animates bounds
     * changes over 200 ms with ease-in-out timing.
     */
    private fun animateLayout(layout: ConstraintLayout) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(context, R.layout.app_rating_dialog_second)
        constraintSet.applyTo(layout)
        val transition = ChangeBounds()
        transition.setInterpolator(AccelerateDecelerateInterpolator())
        transition.duration = 200L
        TransitionManager.beginDelayedTransition(layout, transition)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state.
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            CCLogger.warnWithClass(
                null,
                AppRatingDialog::class.java.simpleName,
                "Failed to show App Rating Dialog",
                e
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = AppRatingDialog()

        /**
         * Unlike the other handlers, this one never notifies the actions listener.
         */
        private fun onTransitionClicked(dialog: AppRatingDialog, layout: ConstraintLayout, view: View) {
            dialog.animateLayout(layout)
        }

        private fun onRemindLaterClicked(dialog: AppRatingDialog, view: View) {
            dialog.actionsListener?.onRemindLater()
        }

        private fun onPostponeClicked(dialog: AppRatingDialog, view: View) {
            dialog.actionsListener?.onPostpone()
        }

        private fun onRateAppClicked(dialog: AppRatingDialog, view: View) {
            dialog.actionsListener?.onRateApp()
        }

        private fun onNeverShowClicked(dialog: AppRatingDialog, view: View) {
            dialog.actionsListener?.onNeverShowAgain()
        }
    }
}
