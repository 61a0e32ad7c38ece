/*
 * Each call creates a new CBNewsServiceImpl with the given preference storage, so no service is
 * shared between callers.
 */
package de.melretix.module.cbnews.service.impl

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.module.cbnews.service.CBNewsService

object CBNewsServiceFactory {

    fun newServiceInstance(preferenceStorage: PreferenceStorage): CBNewsService {
        return CBNewsServiceImpl(preferenceStorage)
    }
}
