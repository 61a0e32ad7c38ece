/*
 * Acts as the Core module's single access point for shared services, built from one application
 * context. The two preference stores and the coroutine scope are created as soon as the object is
 * first touched, while the CMS, device-secret and interactor services are built on first request.
 * Later services take earlier ones as inputs: the device secret uses both stores, and the
 * handshake interactor uses the shared store and the emergency-mode interactor.
 */
package de.melretix.core.factory

import android.content.Context
import de.melretix.core.MockFunction
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentServiceImpl
import de.melretix.core.cms.impl.mock.MockCmsContentServiceImpl
import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.envInfo.impl.CBDiffusionEnvInfoFacadeImpl
import de.melretix.core.handshake.api.EmergencyModeInteractor
import de.melretix.core.handshake.api.HandshakeInteractor
import de.melretix.core.handshake.interactor.DefaultEmergencyModeInteractor
import de.melretix.core.handshake.interactor.DefaultHandshakeInteractor
import de.melretix.core.isMockFunctionEnabled
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.persistence.impl.SecuredSharedPreference
import de.melretix.core.persistence.impl.SharedPreferenceImpl
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.DeviceSecretImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Serves as main service locator in the Core module. Controls instantiation and provides services for other modules
 */
internal object CoreServiceFactory {
    /**
     * Read once when the object is initialised, so ApplicationContextHolder must already hold a
     * context before any member here is first accessed.
     */
    private val context: Context = ApplicationContextHolder.context

    fun getContext(): Context {
        return context
    }

    /**
     * Nothing sets this by default: calling getAppConfiguration before setConfiguration throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appConfiguration: Configuration

    private val defaultCmsContentService: CCCmsContentService by lazy { CCCmsContentServiceImpl.getOrCreateInstance() }

    private val environmentInfoFacadeLazy: Lazy<CBDiffusionEnvInfoFacadeImpl> =
        lazy { CBDiffusionEnvInfoFacadeImpl }


    private val sharedPreferenceStorage: PreferenceStorage = SharedPreferenceImpl(context)

    fun getSharedPreferenceStorage(): PreferenceStorage {
        return sharedPreferenceStorage
    }

    /**
     * Encryption for this store comes from keystore services created for the SECURE_STORAGE
     * purpose; like the plain store, it is built at object initialisation.
     */
    private val securedPreferenceStorage: PreferenceStorage = SecuredSharedPreference(
        CryptoFactory.createKeystoreServices(KeystoreServices.Purpose.SECURE_STORAGE, context),
        context
    )

    /**
     * getPreferenceStorage returns the same instance as getSharedPreferenceStorage, so the secret
     * reads the plain store alongside the secured one.
     */
    private val deviceSecretImpl: DeviceSecret by lazy {
        DeviceSecretImpl(
            getContext(), getPreferenceStorage(), getSecuredPreferenceStorage()
        )
    }

    /**
     * The SupervisorJob keeps one failing child from cancelling the scope or its siblings; with no
     * dispatcher given, launches default to Dispatchers.Default.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Sets application configuration values.
     */
    fun setConfiguration(configuration: Configuration) {
        this.appConfiguration = configuration
    }

    private val emergencyModeInteractorLazy: Lazy<EmergencyModeInteractor> =
        lazy { DefaultEmergencyModeInteractor() }

    /**
     * Takes its emergency-mode interactor from the shared lazy, so the handshake and other callers
     * use one instance.
     */
    private val handshakeInteractorLazy: Lazy<DefaultHandshakeInteractor> = lazy {
        DefaultHandshakeInteractor(
            getContext(), getSharedPreferenceStorage(), getEmergencyModeInteractor()
        )
    }

    fun getAppConfiguration(): Configuration {
        return appConfiguration
    }

    fun getCoroutineScope(): CoroutineScope {
        return coroutineScope
    }

    fun getCmsContentService(): CCCmsContentService {
        // The mock flag is checked on every call, and when it is on, each call returns a new mock
        // instead of the cached default service.
        return if (MockFunction.CMS_CONTENT.isMockFunctionEnabled()) {
            MockCmsContentServiceImpl()
        } else {
            defaultCmsContentService
        }
    }

    fun getDeviceSecret(): DeviceSecret {
        return deviceSecretImpl
    }

    fun getEmergencyModeInteractor(): EmergencyModeInteractor {
        return emergencyModeInteractorLazy.value
    }

    fun getSecuredPreferenceStorage(): PreferenceStorage {
        return securedPreferenceStorage
    }

    fun getHandshakeInteractor(): HandshakeInteractor {
        return handshakeInteractorLazy.value
    }

    fun getPreferenceStorage(): PreferenceStorage {
        return sharedPreferenceStorage
    }
}
