/*
 * Builds and shows message dialogs, toasts and a progress dialog, taking strings and the toast
 * context from the application context. Each dialog method creates a CCCommonMessageDialog and
 * configures it with a CBDisplayMessage. Every method but showInfoDialog sizes it through
 * setDialogWidth. Each then either shows it on the given FragmentManager or adds it in a
 * transaction committed allowing state loss. With a null FragmentManager the dialog is built but
 * never shown. Dismiss handling is set per method, and every dialog uses the tag "errorDialog".
 */
package de.melretix.coreui.utils

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import de.melretix.core.CCConfigBase
import de.melretix.core.model.displaymessage.CBDisplayButton
import de.melretix.core.model.displaymessage.CBDisplayButtonAction
import de.melretix.core.model.displaymessage.CBDisplayMessage
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.coreui.R
import de.melretix.coreui.dialog.ProgressDialogFragment
import de.melretix.coreui.dialog.model.CCDialogModel
import de.melretix.coreui.generic.ui.CCCommonMessageDialog

object UiAlertUtility {

    /**
     * On a tablet the dialog spans two fifths of the screen width (1080 px gives 432).
     * Otherwise it spans the full width. Height always wraps content.
     */
    private fun setDialogWidth(commonMessageDialog: CCCommonMessageDialog) {
        if (CCConfigBase.isTablet) {
            commonMessageDialog.setDialogSize(
                CoreUiUtility.getScreenWidth() * 2 / 5,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        } else {
            commonMessageDialog.setDialogSize(
                CoreUiUtility.getScreenWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    @JvmStatic
    fun showErrorDialogWithListener(
        title: String?,
        message: String?,
        fm: FragmentManager?,
        dismissListener: CCCommonMessageDialog.OnMessgeDismissClickListener? = null,
    ) {

        val context = ApplicationContextHolder.context
        val okTitle = context.resources.getString(R.string.w)
        val dialog = CCCommonMessageDialog.newInstance()
        val buttons = arrayListOf(CBDisplayButton(okTitle, CBDisplayButtonAction.IGNORE))
        dialog.setupWithOrientation(
            CBDisplayMessage(title, message, false, buttons),
            0,
            false
        )
        setDialogWidth(dialog)
        // Passes true here, while showErrorDialog and showExitDialog leave this setting untouched.
        dialog.setBackHandlingDisabled(true)
        fm?.let {
            dialog.show(fm, "errorDialog")
        }
        // The listener is attached after show, to the same instance. The wrapper dismisses first,
        // then passes the clicked value to the caller's listener; with no listener a click only
        // dismisses.
        dialog.setDismissListener(CCCommonMessageDialog.OnMessgeDismissClickListener {
            dialog.dismiss()
            dismissListener?.onDismissClick(it)
        })
    }

    /**
     * Dismisses before dispatching, then routes the clicked value: typeFirst calls
     * positiveListener and typeSecond calls negativeListener, each with the underlying Dialog and
     * its own constant. Any other value calls neither. If both constants were equal, when would
     * take only the first branch.
     */
    private fun handleModelButtonClick(
        dialog: CCCommonMessageDialog,
        typeFirst: Int,
        model: CCDialogModel,
        typeSecond: Int,
        it: Int,
    ) {
        dialog.dismiss()
        when (it) {
            typeFirst -> model.positiveListener.onClick(dialog.dialog, typeFirst)
            typeSecond -> model.negativeListener.onClick(dialog.dialog, typeSecond)
        }
    }

    @JvmStatic
    fun showErrorDialogFromActivity(message: String?, activity: FragmentActivity?) {
        // A null activity shows nothing; otherwise its support fragment manager goes to
        // showErrorDialog.
        activity?.let { showErrorDialog(message, it.supportFragmentManager) }
    }

    @JvmStatic
    fun showErrorDialog(message: String?, fm: FragmentManager?) {
        val context = ApplicationContextHolder.context
        val okTitle = context.resources.getString(R.string.w)
        val title = context.resources.getString(R.string.s)
        val dialog = CCCommonMessageDialog.newInstance()
        val buttons = arrayListOf(CBDisplayButton(okTitle, CBDisplayButtonAction.IGNORE))
        dialog.setupWithOrientation(
            CBDisplayMessage(title, message, false, buttons),
            0,
            false
        )
        setDialogWidth(dialog)
        // This uses a transaction with commitAllowingStateLoss rather than show, so the commit
        // does not throw after the manager's state is saved. No dismiss listener is set.
        fm?.beginTransaction()?.add(dialog, "errorDialog")?.commitAllowingStateLoss()
    }

    @JvmStatic
    fun showErrorDialogWithDismiss(message: String?, fm: FragmentManager?) {
        val context = ApplicationContextHolder.context
        val okTitle = context.resources.getString(R.string.w)
        val title = context.resources.getString(R.string.s)
        val dialog = CCCommonMessageDialog.newInstance()
        val buttons = arrayListOf(CBDisplayButton(okTitle, CBDisplayButtonAction.IGNORE))
        dialog.setupWithOrientation(
            CBDisplayMessage(title, message, false, buttons),
            0,
            false
        )
        setDialogWidth(dialog)
        fm?.let {
            dialog.show(fm, "errorDialog")
        }
        dialog.setDismissListener(CCCommonMessageDialog.OnMessgeDismissClickListener {
            dialog.dismiss()
            // After dismissing, this pops the top back-stack entry of the same manager; with a
            // null manager only the dismiss runs.
            fm?.popBackStack()
        })
    }


    @JvmStatic
    fun showExitDialog(message: String?, fm: FragmentManager?) {
        val context = ApplicationContextHolder.context
        val okTitle = context.resources.getString(R.string.w)
        val title = context.resources.getString(R.string.s)
        val dialog = CCCommonMessageDialog.newInstance()
        // Differs from showErrorDialog only in the button action, EXIT instead of IGNORE.
        val buttons = arrayListOf(CBDisplayButton(okTitle, CBDisplayButtonAction.EXIT))
        dialog.setupWithOrientation(
            CBDisplayMessage(title, message, false, buttons),
            0,
            false
        )
        setDialogWidth(dialog)
        fm?.beginTransaction()?.add(dialog, "errorDialog")?.commitAllowingStateLoss()
    }

    @JvmStatic
    fun showInfoDialog(
        title: String?,
        message: String?,
        fm: FragmentManager?,
        width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    ) {
        val dialog = CCCommonMessageDialog.newInstance()
        // Uses the cross-button setup without a button list. The width comes from the caller and
        // defaults to WRAP_CONTENT; setDialogWidth is not applied.
        dialog.setupWithCrossButton(CBDisplayMessage(title, message, true), true)
        dialog.setDialogSize(width, WindowManager.LayoutParams.WRAP_CONTENT)
        fm?.let {
            dialog.show(fm, "errorDialog")
        }
    }


    @JvmStatic
    fun showToast(message: Int) {
        val context = ApplicationContextHolder.context
        Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToastMessage(message: String, long: Boolean) {
        val context = ApplicationContextHolder.context
        if (long) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    @Suppress("unused")
    fun showDialogFromModel(model: CCDialogModel, fm: FragmentManager?) {
        val typeFirst = CBDisplayButton.typeFirst
        val typeSecond = CBDisplayButton.typeSecond

        val dialog = CCCommonMessageDialog.newInstance()

        // The negative button is added before the positive one, and each carries its type constant
        // so the clicked value can be matched in handleModelButtonClick.
        val buttons: MutableList<CBDisplayButton> = mutableListOf()
        buttons.add(
            CBDisplayButton(
                model.negativeText,
                CBDisplayButtonAction.IGNORE,
                typeSecond,
            )
        )

        buttons.add(
            CBDisplayButton(
                model.positiveText,
                CBDisplayButtonAction.IGNORE,
                typeFirst,
            )
        )


        dialog.setupWithOrientation(
            CBDisplayMessage(model.title, model.message, model.isCancelable, buttons),
            0,
            false
        )
        setDialogWidth(dialog)
        // This is set before show, unlike the other listener-setting methods, and every click is
        // routed through handleModelButtonClick.
        dialog.setDismissListener(CCCommonMessageDialog.OnMessgeDismissClickListener {
            handleModelButtonClick(
                dialog,
                typeFirst,
                model,
                typeSecond,
                it
            )
        })


        // Back handling is disabled exactly when the model is not cancelable; isCancelable also
        // goes into the CBDisplayMessage above.
        dialog.setBackHandlingDisabled(!model.isCancelable)

        fm?.let {
            dialog.show(fm, "errorDialog")
        }

    }

    @Suppress("unused")
    fun showProgressDialog(
        fm: FragmentManager?,
        cancelable: Boolean?,
        tag: String?,
    ): DialogFragment? {
        // background is always false. backpress is put only when cancelable is non-null, so null
        // leaves that key absent from the bundle.
        val arg = Bundle()
        arg.putBoolean("background", false)
        cancelable?.let {
            arg.putBoolean("backpress", it)
        }
        val newFragment: DialogFragment = ProgressDialogFragment.newInstance(arg)
        fm?.let {
            newFragment.show(it, tag)
        }
        // The fragment is returned whether or not it was shown, so with a null fm the caller gets
        // an unshown dialog.
        return newFragment
    }

}
