/*
 * Pairs a presenter exposing requestAuthorization with a view that receives a TppAuthorization
 * through showAuthorization, both built on the CB base types.
 */
package de.melretix.tpp.contract

import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface TppAuthorizationContract {
    interface Presenter : CBBasePresenter<View> {
        fun requestAuthorization()
    }
    interface View : CBBaseView {
        fun showAuthorization(authorization: TppAuthorization)
    }
}
