package de.melretix.neoactivation.teaser

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 *  Helper to manage if neo activation teaser is shown during current activity. Eligibility param can
 *  be set either before activity is in foreground, or after.
 */
class DefaultNeoActivationTeaserHelper: NeoActivationTeaserDisplayHelper {

    /**
     * Null means not set yet; the state emits nothing until both flags are non-null.
     */
    private var canShow: Boolean? = null
        set(value) {
            field = value
            notifyingFlow()
        }

    private var shown: Boolean? = null
        set(value) {
            field = value
            notifyingFlow()
        }

    private val mutableState by lazy { MutableStateFlow<Boolean?>(null) }
    override val state: Flow<Boolean?> = mutableState.asStateFlow()

    override fun setEligibility(eligible: Boolean) {
        canShow = eligible
    }

    /**
     * The flow is cleared first because nulling the fields afterwards emits nothing.
     */
    override fun reset() {
        mutableState.update { null }
        canShow = null
        shown = null
    }

    override fun markShown() {
        shown = true
    }

    private fun notifyingFlow() {
        // Emits true only when shown and eligible; any other pair of set values emits false.
        if (canShow != null && shown != null) {
            mutableState.update {
                (shown == true && canShow == true)
            }
        }
    }
}
