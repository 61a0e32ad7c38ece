/*
 * Chooses which SecureChatServices implementation the app receives, based on the SECURE_CHAT mock
 * flag. Both implementations are created lazily and cached, so each is built at most once, on
 * first request.
 */
package de.melretix.module.digitalexp.securechat.factory

import android.content.Context
import de.melretix.core.MockFunction
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.isMockFunctionEnabled
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.digitalexp.securechat.facade.DefaultSecureChatServices
import de.melretix.module.digitalexp.securechat.facade.MockSecureChatServices
import de.melretix.module.digitalexp.securechat.facade.SecureChatServices
import de.melretix.module.digitalexp.securechat.service.diffusion.DiffusionSecureChatService
import de.melretix.module.digitalexp.securechat.service.matrix.MatrixService

object DigitalExpServicesFactory {

    /**
     * Read when this object is first accessed, so ApplicationContextHolder must already have a
     * context by then.
     */
    private val appContext: Context = ApplicationContextHolder.context

    /**
     * Built only when first requested with the flag off; later calls return the same instance, so
     * its services and storage are shared.
     */
    private val secureChatFacadeImpl: SecureChatServices by lazy {
        DefaultSecureChatServices(
            MatrixService(appContext),
            DiffusionSecureChatService(),
            CoreServiceFactory.getSecuredPreferenceStorage()
        )
    }

    private val mockSecureChatService: SecureChatServices by lazy {
        MockSecureChatServices()
    }

    /**
     * The flag is checked on every access, so changing it at runtime switches callers between the
     * two cached instances.
     */
    val secureChatFacade: SecureChatServices
        get() = when (MockFunction.SECURE_CHAT.isMockFunctionEnabled()) {
            true -> {
                mockSecureChatService
            }
            false -> secureChatFacadeImpl
        }
}
