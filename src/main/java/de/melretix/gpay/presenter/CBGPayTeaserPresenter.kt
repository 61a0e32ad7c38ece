/*
 * Keeps teaser state in preference storage as two interaction counters and two boolean disabled
 * flags. The shown and dismissed callbacks raise the counters, and the two setters write the
 * flags. isTeaserEnabled decides visibility from the Girokonto flag and the Girokonto counter
 * only.
 */
package de.melretix.gpay.presenter

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter
import de.melretix.gpay.contract.CBGPayTeaserContract

class CBGPayTeaserPresenter(private val preferenceStorage: PreferenceStorage) :
    AbstractPresenter<CBGPayTeaserContract.GPayTeaserView>(), CBGPayTeaserContract.GPayTeaserPresenter {

    private fun getGpayInteractionCount() =
        preferenceStorage.getInt(PREF_GPAY_TEASER_USER_INTERACTION_COUNT)

    private fun getGiroInteractionCount() =
        preferenceStorage.getInt(PREF_GIROKONTO_TEASER_USER_INTERACTION_COUNT)

    private fun isGiroTeaserDisabled(): Boolean =
        preferenceStorage.getBoolean(PREF_GIROKONTO_TEASER_DISABLED, false)

    /**
     * Each dismissal raises the Girokonto counter by one, and isTeaserEnabled compares that
     * counter against MAX_INTERACTIONS.
     */
    override fun onTeaserDismissed() {
        preferenceStorage.putInt(
            PREF_GIROKONTO_TEASER_USER_INTERACTION_COUNT,
            getGiroInteractionCount() + 1
        )
    }

    /**
     * Writes the Girokonto disabled flag, which is the same key that isTeaserEnabled reads.
     */
    override fun setAutoLogin(disabled: Boolean) {
        preferenceStorage.putBoolean(PREF_GIROKONTO_TEASER_DISABLED, disabled)
    }

    /**
     * Counts each showing under its own key, separate from the dismissal counter.
     */
    override fun onTeaserShown() {
        preferenceStorage.putInt(
            PREF_GPAY_TEASER_USER_INTERACTION_COUNT,
            getGpayInteractionCount() + 1
        )
    }

    /**
     * Example: with the flag false and the counter at 2, this returns true; a third dismissal
     * makes the counter 3, and since 3 < 3 is false, the teaser is off.
     */
    override fun isTeaserEnabled(): Boolean {
        return !isGiroTeaserDisabled() && getGiroInteractionCount() < MAX_INTERACTIONS
    }

    override fun setTeaserVisible(disabled: Boolean) {
        preferenceStorage.putBoolean(PREF_GPAY_TEASER_DISABLED, disabled)
    }

    companion object {
        const val MAX_INTERACTIONS = 3

        private const val PREF_GPAY_TEASER_USER_INTERACTION_COUNT = "PREF_GPAY_TEASER_USER_INTERACTION_COUNT"
        private const val PREF_GIROKONTO_TEASER_USER_INTERACTION_COUNT = "PREF_GIROKONTO_TEASER_USER_INTERACTION_COUNT"
        private const val PREF_GIROKONTO_TEASER_DISABLED = "PREF_GIROKONTO_TEASER_DISABLED"
        private const val PREF_GPAY_TEASER_DISABLED = "PREF_GPAY_TEASER_DISABLED"
    }
}
