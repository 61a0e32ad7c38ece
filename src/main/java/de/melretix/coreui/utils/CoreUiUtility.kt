/*
 * Gathers stateless UI helpers used across screens: tinting drawables, toggling visibility and
 * input backgrounds, mapping service errors to presenter codes or messages, opening URLs in Custom
 * Tabs, showing and removing a progress dialog fragment by tag, and ending the process. The object
 * keeps no fields, so every call depends only on its arguments and the global holders it reads.
 * showProgressDialog and dismissFragmentByTag work through the given FragmentManager and pair up
 * only when given the same tag. Several helpers return their boolean input so callers can use them
 * inside conditions.
 */
package de.melretix.coreui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentManager
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.network.model.ServiceErrors.API_ACCESS_ERROR
import de.melretix.core.network.model.ServiceErrors.BACKEND_ERROR
import de.melretix.core.network.model.ServiceErrors.EXTERNAL_SYSTEM_FAILED
import de.melretix.core.network.model.ServiceErrors.INVALID
import de.melretix.core.network.model.ServiceErrors.MISSING_DATA
import de.melretix.core.network.model.ServiceErrors.NO_NETWORK
import de.melretix.core.network.model.ServiceErrors.SERVICE_FAULT_ERROR
import de.melretix.core.network.model.ServiceErrors.TIMEOUT
import de.melretix.core.network.model.ServiceErrors.UNHANDLED_EXCEPTION
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.R
import de.melretix.coreui.dialog.ProgressDialogFragment

object CoreUiUtility {

  /**
   * Tints every non-null drawable in place with SRC_ATOP and returns the same array, so a null
   * array comes back as null.
   */
  @JvmStatic
  fun tintDrawables(drawables: Array<Drawable?>?, colorIntValue: Int): Array<Drawable?>? {
    drawables?.forEach { drawable ->
      drawable?.let {
        // mutate() gives this drawable its own state, so the color filter does not spill onto
        // other drawables loaded from the same resource.
        drawable.mutate()?.setColorFilter(colorIntValue, PorterDuff.Mode.SRC_ATOP)
      }
    }
    return drawables
  }

  @JvmStatic
  fun getScreenWidth(): Int {
    return ScreenHelper.context.getScreenWidth()
  }

  /**
   * Builds a Custom Tab with the app's toolbar color; any exception while building or launching is
   * logged and swallowed, so callers get no failure signal.
   */
  @Suppress("SameParameterValue")
  private fun openCustomTab(context: Context?, url: String, redesign: Boolean) {
    try {
      val customTabBuilder = CustomTabsIntent.Builder()
      customTabBuilder.setToolbarColor(ApplicationContextHolder.context.resources.getColor(R.color.custom_tab_toolbar))
      val customTabsIntent = customTabBuilder.build()
      // openUrlInApp passes true along with ApplicationContextHolder.context, and starting an
      // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
      if (redesign) {
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      // A null context skips the launch silently.
      context?.let {
        customTabsIntent.launchUrl(context, Uri.parse(url))
      }
    } catch (exception: Exception) {
      CCLogger.errorWithClass(null, "CoreUiUtility", "Exception in showBrowser", exception);
    }
  }

  /**
   * compoundDrawables holds left, top, right and bottom slots; empty slots are null and skipped,
   * and SRC_IN keeps only each drawable's shape in the given color.
   */
  fun TextView.tintCompoundDrawables(colorIntValue: Int) {
    this.compoundDrawables.forEach { drawable ->
      drawable?.let {
        drawable.colorFilter = PorterDuffColorFilter(
            colorIntValue,
            PorterDuff.Mode.SRC_IN
        )
      }
    }
  }

  /**
   * Swaps between the focused and unfocused backgrounds and requests focus only when hasFocus is
   * true; returning hasFocus lets isMinLengthReached reuse it as its result.
   */
  fun setFocusBackground(view: View?, hasFocus: Boolean): Boolean {
    val resourceToSet = if (hasFocus) R.drawable.background_focused else R.drawable.background_unfocused
    view?.setBackgroundResource(resourceToSet)
    if (hasFocus) {
      view?.requestFocus()
    }
    return hasFocus
  }

  // Removes the fragment with the given tag unless already dismissed; returns the dismissed flag unchanged.
  fun dismissFragmentByTag(
      fragmentManager: FragmentManager,
      dismissed: Boolean,
      tag: String
  ): Boolean {
    var dismissed1 = dismissed
    if (!dismissed1) {
      val fragmentTransaction = fragmentManager.beginTransaction()
      val progressDialogFragment = fragmentManager.findFragmentByTag(tag)

      // With no fragment under the tag, nothing is committed.
      if (progressDialogFragment != null) {
        fragmentTransaction.remove(progressDialogFragment)
        // commit throws IllegalStateException once the host's state is saved; the fallback still
        // removes the dialog, but that removal may be lost if the saved state is restored.
        try {
          fragmentTransaction.commit()
        } catch (exception: IllegalStateException) {
          CCLogger.errorWithClass(null, "CoreUiUtility", "presentProvisioningTeaser", exception)
          CCLogger.debugWithClass(
              this.javaClass,
              "presentProvisioningTeaser",
              "Trying commit allowing state loss"
          )
          fragmentTransaction.commitAllowingStateLoss()
        }
      }
      dismissed1 = false
    }
    return dismissed1
  }

  fun getScreenHeight(): Int {
    return ScreenHelper.context.getScreenHeight()
  }

  /**
   * EC_100 and CMS_SYS share the system message; a null context or any other code, including null,
   * yields null.
   */
  fun getErrorMessage(errorCode: String?, context: Context?): String? {
    if (context == null) return null
    return when (errorCode) {
      "EC_100" -> context.getString(R.string.error_system)
      "CMS_SERVICE" -> context.getString(R.string.error_service)
      "CMS_SYS" -> context.getString(R.string.error_system)
      else -> null
    }
  }

  /**
   * Masks off the alpha byte and pads to six hex digits: 0x80FF0000 gives #FF0000, and 0xFF000A0B
   * gives #000A0B.
   */
  fun toHexColor(color: Int): String {
    return String.format("#%06X", 0xFFFFFF and color)
  }

  fun hideViews(vararg viewsToHide: View?) {
    viewsToHide.forEach { view ->
      view?.let {
        view.visibility = View.GONE
      }
    }
  }

  /**
   * halt true ends the VM through System.exit with status 0; false kills this process by its own
   * pid.
   */
  fun exitApp(halt: Boolean) {
    if (halt) {
      System.exit(0)

      // If we ever return from System.exit, then raise RuntimeException.
      // It should never be the case, as System.exit should halt virtual machine.
      throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    } else {
      Process.killProcess(Process.myPid())
    }
  }

  /**
   * Five backend-side failures collapse into SERVICE_ERROR, and null or any unlisted value becomes
   * UNKNOWN.
   */
  fun mapToBasicErrorCode(error: ServiceErrors?): CBBasePresenter.BasicErrorCodes {
    return when (error) {
      NO_NETWORK -> CBBasePresenter.BasicErrorCodes.NO_NETWORK
      TIMEOUT -> CBBasePresenter.BasicErrorCodes.OPERATION_TIMEOUT
      INVALID,
      EXTERNAL_SYSTEM_FAILED,
      SERVICE_FAULT_ERROR,
      BACKEND_ERROR,
      MISSING_DATA -> CBBasePresenter.BasicErrorCodes.SERVICE_ERROR
      UNHANDLED_EXCEPTION -> CBBasePresenter.BasicErrorCodes.UNHANDLED_EXCEPTION
      API_ACCESS_ERROR -> CBBasePresenter.BasicErrorCodes.API_ACCESS_ERROR
      else -> CBBasePresenter.BasicErrorCodes.UNKNOWN
    }
  }

  // Replaces decimal points with commas unless the text already contains a comma.
  fun formatDecimalInput(editedString: String, editText: EditText, editTextListener: TextWatcher) {
    // Index of the first '.', or -1 when there is none.
    var dotIndex = -1

    for (i in editedString.indices) {
      if (editedString[i] == '.') {
        dotIndex = i
        break
      }
    }

    // Runs only when a dot exists and no comma does, so text already using a comma is left alone;
    // every dot is replaced but the cursor goes after the first, so "12.5" becomes "12,5" with the
    // cursor at 3.
    if (dotIndex > -1 && !editedString.contains(',')) {
      val cursorPosition = dotIndex + 1
      // The watcher is detached while the text is set so it does not fire again for this change,
      // then re-added.
      editText.removeTextChangedListener(editTextListener)
      editText.setText(editedString.replace(".", ","))
      // Replacing characters one for one keeps the length, so cursorPosition always lies within
      // the new text.
      editText.setSelection(cursorPosition)
      editText.addTextChangedListener(editTextListener)
    }
  }

  /**
   * Focuses the field only when invalid and passes isValid through for use in conditions.
   */
  @Suppress("MemberVisibilityCanPrivate")
  fun requestFocusIfInvalid(editText: EditText?, isValid: Boolean): Boolean {
    if (!isValid) {
      editText?.requestFocus()
    }
    return isValid
  }

  /**
   * Fetches the default typeface from ApplicationProvider.fontProvider for each non-null view.
   */
  fun applyAppTypeface(vararg textViews: TextView?) {
    textViews.forEach { textView ->
      textView?.let {
        textView.typeface = ApplicationProvider.fontProvider.getDefaultTypeface()
      }
    }
  }

  fun EditText.setInputBackground(isValid: Boolean) {
    val background = if (isValid) {
      R.drawable.edit_text_background_valid
    } else {
      R.drawable.edit_text_background_invalid
    }
    this.setBackgroundResource(background)
  }

  /**
   * Launches with the given activity and without the new-task flag.
   */
  fun openUrlInBrowser(activity: Activity?, url: String) {
    openCustomTab(activity, url, false)
  }

  /**
   * Launches from ApplicationContextHolder.context, so the tab opens in a new task.
   */
  fun openUrlInApp(url: String) {
    openCustomTab(ApplicationContextHolder.context, url, true)
  }

  /**
   * Replaces any fragment under the tag with a new ProgressDialogFragment in one transaction, so
   * at most one dialog exists per tag.
   */
  fun showProgressDialog(fragmentManager: FragmentManager, tag: String?) {
    val fragmentTransaction = fragmentManager.beginTransaction()
    val progressDialogFragment = fragmentManager.findFragmentByTag(tag)

    if (progressDialogFragment != null) {
      fragmentTransaction.remove(progressDialogFragment)
    }

    val progressDialogParams = Bundle()
    progressDialogParams.putBoolean("background", false)
    val newProgressDialogFragment = ProgressDialogFragment.newInstance(progressDialogParams)
    // show adds the dialog to this transaction and commits it.
    newProgressDialogFragment.show(fragmentTransaction, tag)
    // Running pending transactions at once attaches the dialog now, so a following
    // findFragmentByTag, as in dismissFragmentByTag, already finds it.
    fragmentManager.executePendingTransactions()
  }

  fun showViews(vararg viewsToShow: View?) {
    viewsToShow.forEach { view ->
      view?.let {
        view.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Returns true when the trimmed text has at least minLength characters; a shorter text gets the
   * focused background and focus, so "ab " with minLength 3 trims to length 2, focuses the field
   * and returns false.
   */
  fun isMinLengthReached(editText: EditText?, minLength: Int): Boolean {
    return !(setFocusBackground(
        editText,
        (editText?.text.toString()).trim().length < minLength
    ))

  }
}
