package de.melretix.tracking

import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.tracking.omniture.CBOmnitureTrackingImplV2
import de.melretix.tracking.omniture.CCOmnitureTrackingImpl

/**
 * Both clients are built when CCTrackingAdapter is first accessed. Property initializers run top
 * to bottom, so the two preference stores must stay declared above the clients that receive them.
 */
object CCTrackingAdapter {

    private val userPreferences: PreferenceStorage = CoreServiceFactory.getPreferenceStorage()

    private val appPreferences: PreferenceStorage = CoreServiceFactory.getSecuredPreferenceStorage()

    /**
     * Get the singleton instance of the Omniture tracking client object.
     *
     * @return an initialized ICCTracking instance for Omniture tracking
     */
    @JvmStatic
    val omnitureTracking: ICCTracking =
        CCOmnitureTrackingImpl.getInstance(userPreferences, appPreferences)!!

    /**
     * If getInstance returns null, the !! throws while the object is initializing, and
     * CCTrackingAdapter cannot be used at all.
     */
    @JvmStatic
    val omnitureTrackingV2: ICCTracking = CBOmnitureTrackingImplV2.getInstance(userPreferences)!!

}
