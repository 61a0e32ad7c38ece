/*
 * Defines a giro card teaser. The presenter receives the chosen GiroCard, and the view shows a
 * title, the teaser, details by image id and messages. The listener handles selecting or ordering
 * a card.
 */
package de.melretix.gpay.contract.cards

import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface GiroCardTeaserViewContract {
    interface NavigationListener {
        fun onGiroCardSelected(card: GiroCard)
        fun onGiroCardOrdered(card: GiroCard)
    }

    interface View : CBBaseView {
        fun showTitle(title: String)
        fun showTeaser()
        fun showDetails(imageId: String, description: String)
        fun showMessage(message: String)
    }

    interface Presenter : CBBasePresenter<View> {
        fun onGiroCardChosen(card: GiroCard)
    }
}
