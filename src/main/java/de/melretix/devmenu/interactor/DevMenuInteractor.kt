/*
 * Collects developer-menu data from the installed package, the stored connection config, the
 * environment-info service, the mock-config service and push messaging, and maps it into
 * presentation models. Each suspend function wraps one callback-based request in awaitResult and
 * checks for ResultData.Success. Any other result gives a fixed fallback: "not available" for the
 * middleware, an empty list for the mock settings, or an empty string for the token. fetchAppInfo
 * merges the remote environment info into locally built bundle info. The default constructor
 * arguments and buildAppBundleInfo read ApplicationContextHolder.context, so it must be set before
 * the class is built.
 */
package de.melretix.devmenu.interactor

import androidx.core.content.pm.PackageInfoCompat
import de.eltatro.network.config.CBConnectionConfig
import de.eltatro.network.utils.CBPropertyReader
import de.melretix.core.FeatureMocking
import de.melretix.core.MockFunction
import de.melretix.core.configuration.Configuration
import de.melretix.core.envInfo.CBDiffusionEnvInfoFacade
import de.melretix.core.envInfo.impl.CBDiffusionEnvInfoFacadeImpl
import de.melretix.core.envInfo.model.bussiness.EnvironmentInfoBm
import de.melretix.core.mock.MockConfigurationFacade
import de.melretix.core.mock.impl.MockConfigurationFacadeImpl
import de.melretix.core.mock.model.business.MockConfigResponseBm
import de.melretix.core.network.awaitResult
import de.melretix.core.network.ResultData
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.utilities.RequestCallback
import de.melretix.devmenu.model.AppBundleInfoPM
import de.melretix.devmenu.model.MockFeatureConfigPM
import de.melretix.devmenu.model.MockFunctionConfigPM
import de.melretix.pushmessaging.factory.PushMessagingServicesFactory
import de.melretix.pushmessaging.service.PushNotificationFacade
import java.util.Locale

@Suppress("TooManyFunctions")
class DevMenuInteractor(
    mockConfigProvider: MockConfigurationFacade = MockConfigurationFacadeImpl(
        ApplicationContextHolder.context
    ),
    envInfoProvider: CBDiffusionEnvInfoFacade = CBDiffusionEnvInfoFacadeImpl,
    pushNotificationFacade: PushNotificationFacade = PushMessagingServicesFactory.getPushNotificationFacade(),
    appConfigProvider: Configuration = AppConfiguration,
) {
    private val mockConfigurationFacade: MockConfigurationFacade = mockConfigProvider
    private val envInfoFacade: CBDiffusionEnvInfoFacade = envInfoProvider
    private val pushNotificationFacade: PushNotificationFacade = pushNotificationFacade
    private val appConfiguration: Configuration = appConfigProvider
    /**
     * Reads this app's own package info with no flags, then parses the properties file named by
     * the stored connection config. The cast assumes build returns a CBConnectionConfig.
     * connectedMwUrl stays empty here, and fetchAppInfo fills it in.
     */
    private fun buildAppBundleInfo(): AppBundleInfoPM {
        val context = ApplicationContextHolder.context
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)

        // The stored config decides which properties file is read, so the host and port shown
        // follow the connection that is currently selected.
        val connectionConfig =
            ConnectionConfigHelper.getStoredConfig().fileName.let { fileName ->
                CBPropertyReader(
                    context,
                    fileName,
                    CBConnectionConfig::class.java
                )
                    .build() as CBConnectionConfig
            }

        // PackageInfoCompat gives the long version code, so a plain version code of 42 with no
        // major part becomes "42".
        val appBundleId = PackageInfoCompat.getLongVersionCode(packageInfo).toString()

        // Throws NullPointerException when the package declares no versionName.
        val appVersion = packageInfo.versionName!!

        // A missing host port or URL is shown as "n.a" instead of null.
        val connectedHostPort = connectionConfig.hostPort ?: "n.a"
        val connectedHostUrl = connectionConfig.hostURL ?: "n.a"
        val mwPerformer = ""

        return AppBundleInfoPM(
            versionCode = appBundleId,
            versionName = appVersion,
            connectedPort = connectedHostPort,
            diffusionUrl = connectedHostUrl,
            connectedMwUrl = mwPerformer
        )
    }

    /**
     * Suspends until the environment-info callback returns for the configured appIdentifier.
     */
    suspend fun fetchAppInfo(): AppBundleInfoPM {
        val envInfoResponse = awaitResult { callback: RequestCallback<EnvironmentInfoBm, ErrorResponseBm> ->
            envInfoFacade.requestEnvironmentInfo(
                appConfiguration.appIdentifier,
                callback
            )
        }

        // Any result other than Success, such as an error response, shows "not available" as the
        // middleware.
        val mwPerformer = if (envInfoResponse is ResultData.Success) {
            envInfoResponse.value.middlewareEnvironment
        } else {
            "not available"
        }

        // The local bundle info is built after the remote call returns, and copy replaces only
        // connectedMwUrl.
        return buildAppBundleInfo().copy(connectedMwUrl = mwPerformer)
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun fetchMockSettings(): List<MockFeatureConfigPM> {
        val mockConfigResponse = awaitResult { callback: RequestCallback<MockConfigResponseBm, ErrorResponseBm> ->
            mockConfigurationFacade.fetchMockConfig(callback)
        }

        return if (mockConfigResponse is ResultData.Success) {
            mockConfigResponse.value.mockConfig?.map { featureConfig ->
                MockFeatureConfigPM(
                    featureId = featureConfig.featureId,
                    featureName = featureConfig.featureName,
                    featureInfo = featureConfig.featureInfo,
                    functions = featureConfig.functions?.map { functionConfig ->
                        MockFunctionConfigPM(
                            functionId = functionConfig.functionId!!,
                            functionName = functionConfig.functionName!!,
                            functionInfo = functionConfig.functionInfo!!,
                            isChecked = FeatureMocking.isMocked(
                                try {
                                    // Matches the upper-cased id against MockFunction constant
                                    // names, so "login" looks up LOGIN. A name with no match
                                    // throws, and the catch turns it into UNKNOWN before isMocked
                                    // is asked.
                                    MockFunction.valueOf(functionConfig.functionId!!.uppercase(Locale.GERMAN))
                                } catch (_: Exception) {
                                    MockFunction.UNKNOWN
                                }
                            )
                        )
                    },
                    isChecked = FeatureMocking.isMocked(
                        // Unknown feature ids fall back to UNKNOWN
                        try {
                            // A null featureId is turned into a string before upper-casing, so it
                            // reaches the catch instead of throwing NullPointerException.
                            MockFunction.valueOf((featureConfig.featureId ?: "").uppercase(Locale.GERMAN))
                        } catch (_: Exception) {
                            MockFunction.UNKNOWN
                        }
                    )
                )
            } ?: emptyList()
        } else {
            emptyList()
        }
    }

    /**
     * On failure the result is an empty string, so callers cannot tell an error from an empty
     * token.
     */
    suspend fun getFcmToken(): String {
        val fcmTokenResponse = awaitResult { callback: RequestCallback<String, ErrorResponseBm> ->
            pushNotificationFacade.fetchFcmToken(callback)
        }

        return if (fcmTokenResponse is ResultData.Success) fcmTokenResponse.value else ""
    }
}
