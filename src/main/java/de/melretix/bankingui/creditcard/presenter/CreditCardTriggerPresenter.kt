/*
 * Persists credit card trigger state in preference storage. It keeps an interaction counter that
 * is read, incremented and written back on each interaction, and a disabled flag that is written
 * directly.
 */
package de.melretix.bankingui.creditcard.presenter

import de.melretix.bankingui.creditcard.contract.CreditCardTriggerContract
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter

/**
 * Presenter for the [CreditCardTriggerFragment]. Stores the user interaction count
 * and whether the trigger is disabled.
 */
class CreditCardTriggerPresenter(
    private val preferenceStorage: PreferenceStorage
) : AbstractPresenter<CreditCardTriggerContract.View>(), CreditCardTriggerContract.Presenter {

    private val userInteractionCount
        get() = preferenceStorage.getInt("PREF_CREDIT_CARD_TRIGGER_USER_INTERACTION_COUNT")

    /**
     * Reads the stored count through userInteractionCount and stores that value plus one, so a
     * stored 3 becomes 4.
     */
    override fun onUserInteraction() {
        preferenceStorage.putInt(
            "PREF_CREDIT_CARD_TRIGGER_USER_INTERACTION_COUNT",
            userInteractionCount + 1
        )
    }

    override fun setTriggerDisabled(disabled: Boolean) {
        preferenceStorage.putBoolean("PREF_CREDIT_CARD_TRIGGER_DISABLED", disabled)
    }
}
