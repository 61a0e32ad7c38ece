/*
 * Wraps the content view created by the superclass in a dialog with a header holding a title, back
 * and close buttons, and an info banner above the content. Navigation inside the dialog follows
 * childFragmentManager's back stack: a listener added in onCreateView and removed in onDestroyView
 * shows the banner while the stack is empty and the back button once it holds entries. Back pops
 * one entry, and close dismisses the whole dialog. _binding exists only between onCreateView and
 * onDestroyView, and binding throws outside that window.
 */
package de.melretix.accounts.ui.turnover

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.coreui.databinding.InfoViewBinding
import de.melretix.coreui.utils.dpToPx
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.databinding.CashTurnoverDateFilterModalBinding

/**
 *
 * class: CashTurnoverDateFilterDialog
 *
 * Custom dialog fragment for CashTurnover date filter with
 * back stack title, close button & back handling operators
 *
 */
class CashTurnoverDateFilterDialog : CCCustomDialog() {

  //region MEMBERS
  private var _binding: CashTurnoverDateFilterModalBinding? = null
  /**
   * Set in onCreateView before the listener is registered, so the listener never sees it
   * uninitialized.
   */
  private lateinit var infoView: View
  /**
   * Kept in a field so that the same instance can be removed in onDestroyView.
   */
  private val backStackListener = FragmentManager.OnBackStackChangedListener {
    updateBackButtonVisibility()
  }
  //endregion

  //region PRIVATE METHODS
  private fun createInfoView(): View {
    // The banner is inflated without a parent, so its layout params with a spacing_m margin on all
    // four sides are set by hand below.
    val infoViewBinding = InfoViewBinding.inflate(LayoutInflater.from(context))
    infoViewBinding.textView.setText(R.string.cash_turnover_date_filter_info_text)

    with(LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)) {
      val margin = resources.getDimensionPixelSize(R.dimen.spacing_m)
      setMargins(margin, margin, margin, margin)
      infoViewBinding.root.layoutParams = this
    }

    return infoViewBinding.root
  }

  /**
   * Throws NullPointerException if used before onCreateView or after onDestroyView.
   */
  private val binding: CashTurnoverDateFilterModalBinding get() = _binding!!

  private fun listenToBackStackChange() {
    childFragmentManager.addOnBackStackChangedListener(backStackListener)
  }

  private fun updateBackButtonVisibility() {
    // For example, pushing one entry hides the banner and shows back, and popping back to zero
    // entries fades the banner in and hides back.
    if (childFragmentManager.backStackEntryCount > 0) {
      infoView.hide()
      binding.headerBinding.backButton.show()
    } else {
      infoView.fadeIn {}
      binding.headerBinding.backButton.hide()
    }
  }

  private fun onBackClick(view: View) {
    // The pop is asynchronous, and the visibility change follows later through backStackListener.
    childFragmentManager.popBackStack()
  }

  private fun onCloseClick(view: View) {
    this.dismiss()
  }
  //endregion

  //region BASE METHODS
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Called in onCreate because the style must be set before onCreateDialog builds the dialog.
    setStyle(STYLE_NORMAL, R.style.FullWidthDialogWithTitleNoFrame)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    val window = dialog.window

    // The fixed width, dimming and centering apply only on a tablet. Otherwise the
    // style's window settings stay in place.
    if (CCConfigBase.isTablet) {
      window?.setFlags(
        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND
      )

      val params: WindowManager.LayoutParams? = window?.attributes
      if (window != null && params != null) {
        // set the width of the dialog and its background shade
        params.width = context?.dpToPx(672f)?.toInt() ?: MATCH_PARENT
        params.alpha = 1.0f
        params.dimAmount = 0.5f
        params.gravity = Gravity.CENTER
      }
      // set the window params with customized values
      window?.attributes = params

    }
    // Unlike the tablet settings, the slide-in animation applies on every device.
    window?.setWindowAnimations(R.style.DialogAnimationFromRight)
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
  ): View {
    val childView = super.onCreateView(inflater, container, savedInstanceState)
    // The superclass's content view becomes a child of contentLayout below, with nested scrolling
    // turned off.
    childView?.isNestedScrollingEnabled = false

    _binding = CashTurnoverDateFilterModalBinding.inflate(inflater, container, false)

    with(binding.headerBinding) {
      // Back starts hidden because nothing is on the child back stack yet; the listener shows it
      // later.
      backButton.hide()
      backButton.setOnClickListener { onBackClick(it) }
      closeButton.setOnClickListener { onCloseClick(it) }

      titleText.setText(R.string.cash_turnover_date_filter_title)
    }

    // The banner is added before the content view, so it comes first in contentLayout.
    infoView = createInfoView()
    binding.contentLayout.addView(infoView)
    binding.contentLayout.addView(childView)

    listenToBackStackChange()

    return binding.root
  }

  override fun onDestroyView() {
    // The listener is removed before the binding is cleared, so a later back stack change cannot
    // reach a null binding.
    childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    _binding = null
    super.onDestroyView()
  }
  //endregion

  //region COMPANION METHODS
  companion object {
    fun newInstance(args: Bundle): CashTurnoverDateFilterDialog {
      return CashTurnoverDateFilterDialog().apply {
        arguments = args
      }
    }
  }
  //endregion
}
