/*
 * A presenter loads content for a widget type and tablet flag, and its view shows the returned
 * text or an error.
 */
package de.melretix.cbauthenticationui.changepin.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface CmsContentContract {
    interface Presenter : CBBasePresenter<View> {
        fun loadCmsContent(widgetType: String, isTablet: Boolean)
    }

    interface View : CBBaseView {
        fun showCmsContent(content: String)
        fun showCmsError()
    }
}
