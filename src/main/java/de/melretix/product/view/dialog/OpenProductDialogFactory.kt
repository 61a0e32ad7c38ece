/*
 * Builds and shows the dialogs for opening a product or account. The three show methods and the
 * private helper all set up a CBSimpleDialogFragment the same way: title, message and button
 * labels come from string resources, the dialog is not cancelable, the caller's fragment and
 * requestCode are set as its target, and it is added under one shared tag unless a fragment with
 * that tag is already visible. The tag is the same for every dialog here, so a visible dialog of
 * any kind blocks a new one of any other kind. createDismissibleDialog instead returns an
 * OpenProductDismissibleDialog that is not yet shown, for the caller to show.
 */
package de.melretix.product.view.dialog

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.Product

object OpenProductDialogFactory {
    /**
     * One-button notice used when a show method is asked for the message only; it gets a positive
     * label and no negative one.
     */
    private fun showMessageDialog(
        context: Context,
        fragmentManager: FragmentManager,
        fragment: Fragment,
        requestCode: Int,
        message: String
    ) {

        val dialogTag = CBSimpleDialogFragment::class.java.simpleName

        val dialogFragment =
            CBSimpleDialogFragment()
                .setTitle(context.getString(R.string.G0))
                .setMessage(message)
                .setPositiveText(context.getString(R.string.k0))
                .setButtonTextUppercase(false)
                .enableListeners()
        dialogFragment.isCancelable = false
        // The requestCode is stored with the target fragment and stays the same whichever variant
        // is shown, including the message-only one.
        dialogFragment.setTargetFragment(fragment, requestCode)
        val oldFragment = fragmentManager.findFragmentByTag(dialogTag)
        // A new dialog is dropped, not queued, when a fragment with this tag exists and is
        // visible; an absent or hidden one lets it be added.
        if (oldFragment == null || !oldFragment.isVisible) {
            // commitAllowingStateLoss does not throw after the host has saved its state, but a
            // dialog added then may not be restored later.
            fragmentManager.beginTransaction().add(dialogFragment, dialogTag).commitAllowingStateLoss()
        }
    }

    fun showProductDialog(
        context: Context,
        fragmentManager: FragmentManager,
        fragment: Fragment,
        requestCode: Int,
        showOnlyMessage: Boolean
    ) {
        // When showOnlyMessage is false, a two-button question is shown whose message depends on
        // the configured product; when it is true, only a one-button notice is shown.
        if (!showOnlyMessage) {
            // This when expression has no else, so adding a Product value will not compile until
            // it gets its own message here.
            val message = when (OpenProductAssembler.instance.productConfiguration.product) {
                Product.DEPOT -> context.getString(R.string.J0)
                Product.CURRENT_ACCOUNT -> context.getString(R.string.v0)
            }

            val dialogTag = CBSimpleDialogFragment::class.java.simpleName

            val dialogFragment =
                CBSimpleDialogFragment()
                    .setTitle(context.getString(R.string.M0))
                    .setMessage(message)
                    .setNegativeText(context.getString(R.string.L0))
                    .setPositiveText(context.getString(R.string.j))
                    .setButtonTextUppercase(false)
                    .enableListeners()
            dialogFragment.isCancelable = false
            dialogFragment.setTargetFragment(fragment, requestCode)
            val oldFragment = fragmentManager.findFragmentByTag(dialogTag)
            if (oldFragment == null || !oldFragment.isVisible) {
                fragmentManager.beginTransaction()
                    .add(dialogFragment, dialogTag)
                    .commitAllowingStateLoss()
            }
        } else {
            showMessageDialog(context, fragmentManager,fragment, requestCode, context.getString(R.string.K0))
        }
    }

    fun showAccountDialog(
        context: Context,
        fragmentManager: FragmentManager,
        fragment: Fragment,
        requestCode: Int,
        showOnlyMessage: Boolean
    ) {
        if (!showOnlyMessage) {
            val dialogTag = CBSimpleDialogFragment::class.java.simpleName

            val dialogFragment =
                CBSimpleDialogFragment()
                    .setTitle(context.getString(R.string.G0))
                    .setMessage(context.getString(R.string.E0))
                    .setNegativeText(context.getString(R.string.F0))
                    .setPositiveText(context.getString(R.string.j))
                    .setButtonTextUppercase(false)
                    .enableListeners()
            dialogFragment.isCancelable = false
            dialogFragment.setTargetFragment(fragment, requestCode)
            val oldFragment = fragmentManager.findFragmentByTag(dialogTag)
            if (oldFragment == null || !oldFragment.isVisible) {
                fragmentManager.beginTransaction()
                    .add(dialogFragment, dialogTag)
                    .commitAllowingStateLoss()
            }
        } else {
            showMessageDialog(context, fragmentManager, fragment, requestCode, context.getString(R.string.H0))
        }
    }

    fun showInfoDialog(
        context: Context,
        fragmentManager: FragmentManager,
        fragment: Fragment,
        requestCode: Int
    ) {
        val message = context.getString(R.string.c)

        val dialogTag = CBSimpleDialogFragment::class.java.simpleName

        val dialogFragment =
            CBSimpleDialogFragment()
                .setTitle(context.getString(R.string.s2))
                .setMessage(message)
                .setPositiveText(context.getString(R.string.q2))
                .setNegativeText(context.getString(R.string.j))
                .setButtonTextUppercase(false)
                .enableListeners()
        dialogFragment.isCancelable = false
        dialogFragment.setTargetFragment(fragment, requestCode)
        val oldFragment = fragmentManager.findFragmentByTag(dialogTag)
        if (oldFragment == null || !oldFragment.isVisible) {
            fragmentManager.beginTransaction()
                .add(dialogFragment, dialogTag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The model carries only a positive label, so the fragment hides the negative button and the
     * more-info link.
     */
    fun createDismissibleDialog(context: Context, message: String): OpenProductDismissibleDialog {
        val model = OpenProductDialogModel(
            dialogTitle = context.getString(R.string.s2),
            dialogTextBody = message,
            positiveButtonMessage = context.getString(R.string.k0),
            negativeButtonMessage = null,
            moreInfoLinkMessage = null,
            cancelable = false
        )
        return OpenProductDismissibleDialog.newInstance(model)
    }
}
