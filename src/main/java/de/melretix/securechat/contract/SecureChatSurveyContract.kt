/*
 * Pairs the survey view with its presenter: the presenter submits a score for a chat session or
 * skips, and the view shows a message or the closed state.
 */
package de.melretix.securechat.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface SecureChatSurveyContract {

    interface Presenter : CBBasePresenter<View> {
        fun submitSurvey(accessToken: String, chatSessionId: String, bingId: String, score: Int)
        fun skipSurvey()
    }

    interface View : CBBaseView {
        fun showSurveyMessage(message: String)
        fun showSurveyClosed()
    }
}
