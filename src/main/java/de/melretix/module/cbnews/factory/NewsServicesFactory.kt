/*
 * Builds the single CBNewsFacade eagerly on first access to the object, using the core preference
 * storage.
 */
package de.melretix.module.cbnews.factory

import de.melretix.core.factory.CoreServiceFactory
import de.melretix.module.cbnews.facade.CBNewsFacade
import de.melretix.module.cbnews.facade.CBNewsFacadeImpl

object NewsServicesFactory {
    val newsService: CBNewsFacade = CBNewsFacadeImpl(CoreServiceFactory.getPreferenceStorage())
}
