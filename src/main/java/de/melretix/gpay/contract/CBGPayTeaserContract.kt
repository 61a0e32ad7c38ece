/*
 * Groups the teaser view, its presenter and a navigation listener. The presenter, bound to the
 * view, reports and toggles teaser state, while the listener receives accept, cancel and link
 * events.
 */
package de.melretix.gpay.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface CBGPayTeaserContract {
    interface GPayTeaserView : CBBaseView

    interface GPayTeaserPresenter : CBBasePresenter<GPayTeaserView> {
        fun isTeaserEnabled(): Boolean
        fun setTeaserVisible(visible: Boolean)
        fun setAutoLogin(autoLogin: Boolean)
        fun onTeaserShown()
        fun onTeaserDismissed()
    }

    interface NavigationListener {
        fun onTeaserAccepted()
        fun onTeaserCancelled()
        fun onTeaserLink(url: String?)
    }
}
