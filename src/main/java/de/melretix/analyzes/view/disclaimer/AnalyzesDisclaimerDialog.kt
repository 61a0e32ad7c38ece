/*
 * A modal window that shows the analyzes disclaimer. It inflates its layout, sets the title, wires
 * the close icon to dismiss, and places an AnalyzesDisclaimerFragment in its container with a
 * close label on the button. It implements the Navigator that the child looks up through
 * parentFragment, so confirming in the child dismisses this dialog.
 */
package de.melretix.analyzes.view.disclaimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.melretix.analyzes.R
import de.melretix.analyzes.contract.AnalyzesContainerContract
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.setOnSafeClickListener

/**
 * Analyzes dedicated disclaimer dialog that hosts [AnalyzesDisclaimerFragment].
 */
class AnalyzesDisclaimerDialog : CCModalWindowFragment(), AnalyzesContainerContract.Navigator {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.analyzes_disclaimer_dialog, container, false)
        initializeView(view)
        return view
    }

    private fun initializeView(view: View) {
        val titleTextView: TextView = view.findViewById(R.id.title_text_view)
        val closeIcon: View = view.findViewById(R.id.close_icon)

        titleTextView.text = getString(R.string.mediathek_create_message_disclaimer)
        closeIcon.setOnSafeClickListener {
            dismiss()
        }
        showDisclaimerFragment()
    }

    private fun showDisclaimerFragment() {
        val confirmButtonText = getString(R.string.close)
        val disclaimerFragment = AnalyzesDisclaimerFragment.newInstance(confirmButtonText)
        // Using childFragmentManager makes this dialog the child's parentFragment, which the
        // child's confirm handler needs. Using replace keeps a single disclaimer fragment in the
        // container.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, disclaimerFragment)
            .commit()
    }

    /**
     * Dismisses on every call, then returns the base class's answer.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        return super.isBackBlocked()
    }

    /**
     * Called when the child's confirm button is clicked.
     */
    override fun navigate() {
        dismiss()
    }
}
