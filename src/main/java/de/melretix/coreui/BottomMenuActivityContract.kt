/*
 * Callback contract for a menu selection, carrying an item id and extras.
 */
package de.melretix.coreui

import android.os.Bundle

interface BottomMenuActivityContract {

    fun onMenuItemSelected(itemId: String, extras: Bundle)

}
