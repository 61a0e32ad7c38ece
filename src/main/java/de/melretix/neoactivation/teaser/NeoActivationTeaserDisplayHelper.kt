package de.melretix.neoactivation.teaser

import kotlinx.coroutines.flow.Flow

/**
 *  Helper to manage if neo activation teaser is shown during current activity. Eligibility param can
 *  be set either before activity is in foreground, or after.
 */
interface NeoActivationTeaserDisplayHelper {

    fun setEligibility(eligible: Boolean)

    fun reset()

    fun markShown()

    /**
     * Null until both flags are set; true only once eligible and shown.
     */
    val state: Flow<Boolean?>

}
