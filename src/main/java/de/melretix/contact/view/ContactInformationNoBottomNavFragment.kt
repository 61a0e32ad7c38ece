package de.melretix.contact.view

/**
 * Contact information screen that hides the bottom navigation bar.
 */

class ContactInformationNoBottomNavFragment : CCContactInformationFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): ContactInformationNoBottomNavFragment = ContactInformationNoBottomNavFragment()
    }

    /**
     * Returning false hides the bottom navigation bar; the rest comes from
     * CCContactInformationFragment.
     */
    override fun shouldShowNavBar(): Boolean = false
}
