/*
 * Declares a presenter that loads promotional content and a view that shows it as a string map,
 * along with the ids of the content items. The enum groups promo texts for the essential current
 * account and the depot, card titles, and PRIIP texts and links for two variants.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface PromotionalContentContract {

    interface Presenter : CBBasePresenter<View> {

        fun onLoad()
    }

    /**
     * Each constant carries a dotted id under account-opening.labels.
     */
    enum class PromoContent(val id: String) {
        GIROKONTO_ESSENTIAL_PROMO_TITLE("account-opening.labels.girokonto-essential.promo.title"),
        GIROKONTO_ESSENTIAL_NEW_CUSTOMER_PROMO_TITLE("account-opening.labels.girokonto-essential.new_customer.promo.title"),
        GIROKONTO_ESSENTIAL_PROMO("account-opening.labels.girokonto-essential.promo"),
        DEPOT_PROMO_TITLE("account-opening.labels.depot.promo.title"),
        DEPOT_NEW_CUSTOMER_PROMO_TITLE("account-opening.labels.depot.new_customer.promo.title"),
        DEPOT_PROMO("account-opening.labels.depot.promo"),

        GIROKONTO_ESSENTIAL_CARDS_TITLE("account-opening.labels.girokonto-essential.cards.title"),
        GIROKONTO_UNLIMITED_CARDS_TITLE("account-opening.labels.girokonto-unlimited.cards.title"),

        /**
         * The cb group and the wm group below mirror each other: a depot text, a depot link and a
         * current account text.
         */
        CB_DEPOT_PRIIP_TEXT("account-opening.labels.cb.depot.priip.text"),
        CB_DEPOT_PRIIP_LINK("account-opening.labels.cb.depot.priip.link"),
        CB_CURRENT_ACCOUNT_PRIIP_TEXT("account-opening.labels.cb.girokonto.priip.text"),

        WM_DEPOT_PRIIP_TEXT("account-opening.labels.wm.depot.priip.text"),
        WM_DEPOT_PRIIP_LINK("account-opening.labels.wm.depot.priip.link"),
        WM_CURRENT_ACCOUNT_PRIIP_TEXT("account-opening.labels.wm.girokonto.priip.text"),
    }

    interface View : CBBaseView {

        fun showPromoContent(content: Map<String, String>)
    }
}
