/*
 * Shows the same alert center as its parent class, but with the navigation bar turned off through
 * shouldShowNavBar.
 */
package de.melretix.mdalerts.ui.alertcenter

class AlertCenterNoBottomNavigationFragment : AlertCenterFragment() {

    companion object {
        fun newInstance() : AlertCenterNoBottomNavigationFragment{
            return AlertCenterNoBottomNavigationFragment()
        }
    }

    override fun shouldShowNavBar() = false
}
