/*
 * Chooses which SecurityAnalyzesServices implementation callers get: a mock when the
 * SECURITY_ANALYZES mock function is enabled, otherwise one shared real instance built from
 * preference storage and NetworkHelper.
 */
package de.melretix.module.analyzes.factory

import de.melretix.core.MockFunction
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.isMockFunctionEnabled
import de.melretix.core.network.NetworkHelper
import de.melretix.module.analyzes.service.SecurityAnalyzesServices
import de.melretix.module.analyzes.service.SecurityAnalyzesServicesImpl
import de.melretix.module.analyzes.service.SecurityAnalyzesServicesImplMock

object SecurityAnalyzesServicesFactory {

    /**
     * Created on first access and then reused by every non-mock call.
     */
    private val securityAnalyzesServicesImpl: SecurityAnalyzesServices by lazy {
        SecurityAnalyzesServicesImpl(
            CoreServiceFactory.getPreferenceStorage(),
            NetworkHelper
        )
    }

    fun getSecurityAnalyzesServices(): SecurityAnalyzesServices {
        // The flag is read on every call; the mock branch builds a fresh instance each time.
        return when (MockFunction.SECURITY_ANALYZES.isMockFunctionEnabled()) {
            true -> SecurityAnalyzesServicesImplMock(
                CoreServiceFactory.getPreferenceStorage(),
                NetworkHelper
            )
            else -> securityAnalyzesServicesImpl
        }
    }
}
