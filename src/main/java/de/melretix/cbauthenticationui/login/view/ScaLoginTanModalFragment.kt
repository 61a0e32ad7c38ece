/*
 * Shows the Sca login TAN step as a modal dialog that cannot be cancelled, hosting
 * ScaLoginTanFragment in its container. On tablets the window gets a fixed size and a white
 * background. Closing via the header icon or going back reports confirmation. Confirm and cancel
 * each dismiss the modal and pass the call on to the parent fragment when it implements
 * ScaLoginActionListener. onConfigChanged switches the header between error and normal state.
 */
package de.melretix.cbauthenticationui.login.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.databinding.ModalContainerFragmentBinding
import de.melretix.cbauthenticationui.login.ScaLoginActionListener
import de.melretix.cbauthenticationui.login.ScaLoginConfigActionListener
import de.melretix.core.CCConfigBase
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.DialogUtils
import de.melretix.coreui.utils.show

class ScaLoginTanModalFragment : CCModalWindowFragment(), ScaLoginConfigActionListener,
    ScaLoginActionListener {
    /**
     * Set in onCreateView. Reading binding before then throws through !!, so initViews and
     * onConfigChanged need the view inflated first.
     */
    private var _binding: ModalContainerFragmentBinding? = null
    private val binding: ModalContainerFragmentBinding
        get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set before the dialog is built, so outside taps and system cancel do not close it. Exits
        // go through onCloseClick, isBackBlocked and the listener callbacks.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply {
            // Only tablets get the dimen-based window size. Phones keep the base dialog's window
            // layout.
            if (CCConfigBase.isTablet) {
                applyWindowStyle(window)
            }
            // Runs on every device, after any tablet styling.
            CCKeyBoardStatus.adjustSoftInput(window)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ModalContainerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Chooses the close target by layout: iconImage on tablets, the header icon on phones. The
        // ?. skips the listener when that view is absent.
        if (CCConfigBase.isTablet) {
            binding.iconImage
        } else {
            binding.headerBinding?.icon
        }?.setOnClickListener {
            onCloseClick()
        }
        // Starts in normal state. onConfigChanged later swaps this text with the error one.
        binding.headerBinding?.subtitleText?.setText(R.string.c0)
        // replace puts a new ScaLoginTanFragment into container A each time the view is created,
        // removing whatever fragment was there before.
        childFragmentManager.beginTransaction()
            .replace(R.id.A, ScaLoginTanFragment.newInstance())
            .commit()
    }

    private fun onCloseClick() {
        // Closing counts as confirmation, not cancellation. onScaConfirmed already dismisses
        // before notifying the parent.
        onScaConfirmed()
        dismiss()
    }

    private fun applyWindowStyle(window: Window?) {
        DialogUtils.applyWindowSize(
            window,
            resources.getDimensionPixelSize(R.dimen.c),
            resources.getDimensionPixelSize(R.dimen.a)
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    /**
     * Back dismisses and reports confirmation, then still returns the base class's answer on
     * blocking.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        onScaConfirmed()
        return super.isBackBlocked()
    }

    /**
     * On success the subtitle is restored and titleText is hidden again.
     */
    override fun onConfigChanged(isError: Boolean) {
        if (isError) {
            binding.headerBinding?.subtitleText?.setText(R.string.O0)
            binding.titleText?.show()
        } else {
            binding.headerBinding?.subtitleText?.setText(R.string.c0)
            binding.titleText?.visibility = View.GONE
        }
    }

    /**
     * The as? cast yields null when there is no parent or it is not a ScaLoginActionListener, so
     * the result is then dropped after dismissing.
     */
    override fun onScaConfirmed() {
        dismiss()
        (parentFragment as? ScaLoginActionListener)?.onScaConfirmed()
    }

    /**
     * Same path as onScaConfirmed, but the parent is told the step was cancelled.
     */
    override fun onScaCancelled() {
        dismiss()
        (parentFragment as? ScaLoginActionListener)?.onScaCancelled()
    }

    companion object {
        /**
         * Makes newInstance callable as a static method from Java.
         */
        @JvmStatic
        fun newInstance(): ScaLoginTanModalFragment = ScaLoginTanModalFragment()
    }
}
