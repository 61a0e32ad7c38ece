/*
 * Holds one shared tracking object, built once from the core factory's plain and secured
 * preference storages and read by screens through ccTracking.
 */
package de.melretix.product.tracking

import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.omniture.CBOmnitureTrackingImplV2
import de.melretix.tracking.omniture.CCOmnitureTrackingImpl

internal object TrackingAdapter {

    private val primaryPreferences: PreferenceStorage = CoreServiceFactory.getPreferenceStorage()
    private val secondaryPreferences: PreferenceStorage = CoreServiceFactory.getSecuredPreferenceStorage()

    /**
     * Property initialisers run in declaration order, so both storages exist before this call; the
     * !! makes first access to TrackingAdapter throw if getInstance returns null.
     */
    @JvmStatic
    val ccTracking: ICCTracking =
        CCOmnitureTrackingImpl.getInstance(
            primaryPreferences,
            secondaryPreferences
        )!!

    @Suppress("UNUSED")
    private val cbTracking: ICCTracking =
            CBOmnitureTrackingImplV2.getInstance(primaryPreferences)!!

}
