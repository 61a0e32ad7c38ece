/*
 * Settings main fragment variant whose shouldShowNavBar returns false. newInstance creates it and
 * sets the supplied bundle as its fragment arguments.
 */
package de.melretix.settings.view

import android.os.Bundle

/**
 * Settings screen shown without the bottom navigation bar.
 */
class CBSettingsMainNoBottomNavigationFragment : CBSettingsMainFragment() {

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle): CBSettingsMainNoBottomNavigationFragment {
            return CBSettingsMainNoBottomNavigationFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun shouldShowNavBar(): Boolean {
        return false
    }
}
