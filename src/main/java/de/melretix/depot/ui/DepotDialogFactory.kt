/*
 * Builds a two-option buy/sell picker dialog. Item ids 0 and 1 are the buy and sell entries.
 * selectedIndex marks which one starts checked: 1 checks sell, and any value other than 0 or 1
 * checks neither. A null context yields empty labels and an empty title.
 */
package de.melretix.depot.ui

import android.content.Context
import androidx.fragment.app.DialogFragment
import de.melretix.coreui.dialog.ListPickerDialogFragment
import de.melretix.coreui.dialog.ListPickerItem
import kotlin.jvm.JvmStatic
import de.melretix.R

object DepotDialogFactory {

    @JvmStatic
    fun createPickerDialog(selectedIndex: Int, context: Context?): ListPickerDialogFragment {
        val listPickerItems = arrayListOf<ListPickerItem>()
        listPickerItems.add(
            ListPickerItem(
                0,
                context?.getString(R.string.tradingDepotPickerBuy) ?: "",
                selectedIndex == 0
            )
        )
        listPickerItems.add(
            ListPickerItem(
                1,
                context?.getString(R.string.tradingDepotPickerSell) ?: "",
                selectedIndex == 1
            )
        )
        val picker =
            ListPickerDialogFragment()
        picker.setItems(listPickerItems)
        picker.setTitle(context?.getString(R.string.tradingDepotPickerTitle).orEmpty())
        picker.setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_AppCompat_Dialog)
        return picker
    }
}
