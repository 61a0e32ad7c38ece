/*
 * Keeps handshake-driven app configuration in one shared object and answers lookups against it.
 * Through initialize, loadConfig restores the configuration JSON saved in preference storage.
 * applyHandshakeResponse then applies a server response: it replaces indices, emergency and
 * feature toggles and sticky data, and rebuilds and persists the configuration only when the
 * bundle version changes. The getters read either the configuration map or the sticky data and
 * fall back to empty strings or fixed defaults. The handshakeLoaded flag gates getHandshakeValue
 * and getFees, and every response clears the cached REST API key so the sticky value takes over.
 */
package de.melretix.core.configuration

import android.util.Base64
import com.google.gson.Gson
import de.melretix.core.CCConfigBase
import de.melretix.core.crypto.impl.KeyStoreUtils
import de.melretix.core.handshake.model.business.response.EmergencyModeResponseBm
import de.melretix.core.handshake.model.business.response.HandshakeResponseBm
import de.melretix.core.handshake.model.service.response.CBIndex
import de.melretix.core.handshake.model.service.response.CBStickyData
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.toggles.CBFeatures
import de.melretix.core.toggles.EmergencyModeConfig
import java.io.ByteArrayInputStream
import java.security.cert.Certificate
import java.security.cert.CertificateFactory

/**
 * Holds the handshake configuration and sticky data. The shared instance comes from getInstance.
 * loadConfig must run before preferenceStorage is read, or the lateinit access throws.
 */
class CBConfigHelper {

    private val logTag = CBConfigHelper::class.java.simpleName

    /**
     * Null until loadConfig parses saved JSON or a handshake brings a new bundle version; the URL
     * getters return an empty string while it is null.
     */
    var configurationData: CBConfigurationData? = null
        private set

    /**
     * Set only from a non-empty sticky map in a handshake response and never restored from
     * storage, so it stays null after a cold start until the first handshake.
     */
    var stickyData: CBStickyData? = null
        private set

    /**
     * True after loadConfig succeeds, even when nothing was saved; after a handshake it is true
     * only when sticky data exists.
     */
    private var handshakeLoaded: Boolean = false
    private var retryCount: Int = 0
    /**
     * Overwritten by every handshake response, with null when the response carries none.
     */
    var indices: List<CBIndex>? = null
        private set

    /**
     * Read by applyHandshakeResponse and by isWidgetEnabled when sticky data is null.
     */
    private lateinit var preferenceStorage: PreferenceStorage

    var emergencyModeResponse : EmergencyModeResponseBm? = null
        private set

    /**
     * Override from setWemoRestApiKey that beats the sticky WEMO_REST_API_KEY until the next
     * handshake response resets it to null.
     */
    private var wemoRestApiKey: String? = null

    // Sticky value for the given key, or an empty string when no sticky data is available
    private fun stickyValue(key: String): String =
        if (stickyData == null)
            ""
        else
            stickyData!!.getStickyValue(key) ?: ""


    /**
     * An empty saved string leaves configurationData untouched but still sets handshakeLoaded; a
     * storage or parsing exception clears the flag and keeps the previous configuration.
     */
    private fun loadConfig(storage: PreferenceStorage) {
        // Assigned before the try so the storage is still usable by later calls when parsing
        // fails.
        this.preferenceStorage = storage

        try {
            val config = preferenceStorage.getString("de.melretix.core.handshake.APP_CONFIG")

            if (config.isNotEmpty()) {
                val gson = Gson()
                configurationData = gson.fromJson(config, CBConfigurationData::class.java)

                CCLogger.debugWithClass(null, logTag, "configuration loaded: $configurationData")
            }
        } catch (e: Exception) {
            handshakeLoaded = false
            CCLogger.warnWithClass(null, logTag, "Exception in loadConfig() ", e)
            return
        }

        handshakeLoaded = true
    }


    /**
     * Falls back to "0" when sticky data is missing and when the SERVER_TIMESTAMP entry is null or
     * empty.
     */
    val serverTimestamp: String
        get() {
            if (stickyData != null) {
                val serverTimestamp = stickyData!!.getStickyValue("SERVER_TIMESTAMP")

                if (!serverTimestamp.isNullOrEmpty()) return serverTimestamp

            }

            return  "0"
        }

    /**
     * Returns empty while handshakeLoaded is false even if configurationData holds the key. After
     * a response without sticky data, values stay hidden here though the direct getters below
     * still return them.
     */
    fun getHandshakeValue(key: String): String {
        return if (handshakeLoaded){
            val configurationValue = configurationData?.getValueFromConfigurationData(key)
            CCLogger.debugWithClass(null, "Handshake value","Handshake value $key $configurationValue")
            configurationValue?:""
        }
        else ""
    }

    /**
     * A sticky map lacking WIDGET yields false, because equals with null is false. Without sticky
     * data it uses the boolean cached by applyHandshakeResponse, which defaults to false.
     */
    fun isWidgetEnabled(): Boolean {
        return if (stickyData != null) {

            val widgetEnabled = stickyData!!.getStickyValue("WIDGET")

            onValue.equals(widgetEnabled, ignoreCase = true)
        } else {
            preferenceStorage.getBooleanOrFalse("WIDGET")
        }
    }

    fun isCreditCardTriggerPageEnabled(): Boolean {
        return CBFeatures.getInstance().isEnabled("CREDIT_CARD_TRIGGER_PAGE")
    }

    fun isDeviceBindingEnabled(): Boolean {
        return CBFeatures.getInstance().isEnabled("DEVICE_BINDING")
    }

    fun isPfmEnabled(): Boolean {
        val pfm = getHandshakeValue("PFM")

        // True only outside the WM app when PFM equals ON ignoring case; for example isWmApp false
        // and PFM "on" gives !(false || false) = true.
        return !(CCConfigBase.isWmApp || !onValue.equals(pfm, ignoreCase = true))
    }

    fun isPhotoCashTransferEnabled(): Boolean {
        // Missing sticky data maps to an empty string, which never equals ON.
        return onValue.equals(stickyValue("PHOTO_CASH_TRANSFER"), ignoreCase = true)
    }

    fun isPushNotificationEnabled(): Boolean {
        return CBFeatures.getInstance().isEnabled("PUSH_NOTIFICATION")
    }

    fun isPushNotificationTriggerPageEnabled(): Boolean {
        return CBFeatures.getInstance().isEnabled("PUSH_NOTIFICATION_TRIGGER_PAGE")
    }

    fun isAppRatingEnabled(): Boolean {
        return CBFeatures.getInstance().isEnabled("APP_RATING")
    }

    fun isSavingsGoalEnabled(): Boolean {
        val sav = stickyValue("SAVINGS_GOAL")
        // Same rule as isPfmEnabled but read from sticky data, so it works even while
        // handshakeLoaded is false.
        return !(CCConfigBase.isWmApp
                || !onValue.equals(sav, ignoreCase = true))
    }


    fun applyHandshakeResponse(response: HandshakeResponseBm) {
        val configBundleVersion = response.configurationBundleVersion
        val map = response.configDataMap
        val stickyMap = response.stickyData
        val feeMap = response.marketDataFees
        val featureMap = response.featureToggles
        indices = response.indices
        applyEmergencyMode(response.emergencyModeInfo)

        // An unchanged bundle version keeps the current configurationData, so repeating a response
        // with the same version changes nothing here.
        if (configBundleVersion != null && configBundleVersion.isNotEmpty() && map != null) {

            if (!map.isEmpty() && configBundleVersion != preferenceStorage.getString("config_bundle_version")
            ) {
                // marketDataFees must be non-null whenever the configuration is rebuilt, since the
                // !! throws otherwise.
                configurationData = CBConfigurationData(map, feeMap!!)

                val gson = Gson()
                val gsonConfig = gson.toJson(configurationData)
                // JSON and version are both persisted so loadConfig restores this configuration on
                // the next start and the version check skips identical bundles.
                preferenceStorage.putString("de.melretix.core.handshake.APP_CONFIG", gsonConfig)
                preferenceStorage.putString("config_bundle_version", configBundleVersion)

                // Runs before handshakeLoaded is recomputed, so getHandshakeValue sees the earlier
                // flag; if that was false, an empty string is passed and no certificate is stored.
                saveCnsServerVerificationKey(getHandshakeValue("CNS_DEVICE_REGISTRY_TOKEN"))
            }
        }

        // A null or empty sticky map keeps the previous sticky data instead of clearing it.
        if (stickyMap != null && !stickyMap.isEmpty()) {
            stickyData = CBStickyData(stickyMap)
        }

        // save feature toggles
        if (featureMap != null) {
            CBFeatures.getInstance().overrideToggles(featureMap)
        }

        // Follows sticky data alone; for example, a first handshake after a cold start with no
        // sticky map sets it to false although loadConfig had set it to true.
        handshakeLoaded = stickyData != null

        if (stickyData != null) {
            val value = stickyData!!.getStickyValue("WIDGET")
            if (!value.isNullOrEmpty()) {
                // Cached so isWidgetEnabled can still answer after a restart, when stickyData is
                // null again; an empty or missing value leaves the cache unchanged.
                preferenceStorage.putBoolean("WIDGET", value.equals("ON", ignoreCase = true))
            }
        }

        wemoRestApiKey = null
    }

    fun getRetryCount(): Int = retryCount

    fun setRetryCount(x: Int) {
        retryCount = x
    }

    /**
     * Order is the explicit override, then the sticky entry, then an empty string.
     */
    fun getWemoRestApiKey(): String =
        wemoRestApiKey ?: stickyData?.getStickyValue("WEMO_REST_API_KEY") ?: ""

    fun setWemoRestApiKey(wemoRestApiKey: String?) {
        this.wemoRestApiKey = wemoRestApiKey
    }

    /**
     * Replaces the CNS server verification certificate in the key store with the given Base64-encoded one.
     * Blank keys are ignored.
     */
    private fun saveCnsServerVerificationKey(cnsServerVerificationKey: String?) {

        try {
            if (cnsServerVerificationKey.isNullOrBlank().not()) {
                // The existing entry is removed first so addCertificate stores the new certificate
                // under the alias.
                if (KeyStoreUtils.isCertificateEntry("de.melretix.security.keys.cnsserververify")) {
                    KeyStoreUtils.deleteKey("de.melretix.security.keys.cnsserververify")
                }

                // Decoding or parsing failures land in the catch and are only logged, and by then
                // the old entry may already be deleted.
                val decodedCnsServerVerificationKey = Base64.decode(cnsServerVerificationKey, Base64.DEFAULT)
                val certificateFactory = CertificateFactory.getInstance("X.509")
                val certificate: Certificate? =
                    certificateFactory.generateCertificate(ByteArrayInputStream(decodedCnsServerVerificationKey))
                KeyStoreUtils.addCertificate("de.melretix.security.keys.cnsserververify", certificate!!)
            }
        } catch (e: Exception) {
            CCLogger.errorWithClass(null, logTag, "saveCnsServerVerificationKey(): failed to save the cns server verification key", e)
        }
    }

    /**
     * Unlike the other getters it goes through getHandshakeValue, so it is empty while
     * handshakeLoaded is false; it never returns null despite the nullable type.
     */
    val creditCardServicePhone: String?
        get() = getHandshakeValue("CREDIT_CARD_SERVICE_PHONE")


    val contactFormUrl: String
        get() =
            configurationData?.getValueFromConfigurationData("URL_CONTACT_FORM") ?: ""

    val wemoRestApiUrl: String
        get() = configurationData?.getValueFromConfigurationData("URL_WEMO_REST_API")?: ""


    /**
     * The key is picked by isWmApp, and a missing value yields an empty string with no fallback to
     * the other key.
     */
    val wemoFramingUrl: String
        get() = (if (CCConfigBase.isWmApp) configurationData?.getValueFromConfigurationData("URL_WM_WEMO_FRAMING")
        else configurationData?.getValueFromConfigurationData("URL_WEMO_FRAMING"))?: ""

    /**
     * Returns "n.a." when nothing is loaded; once loaded, it passes through whatever
     * configurationData.getFees returns, null included.
     */
    fun getFees(exchange: String, secType: String): String? {
        return if (handshakeLoaded && configurationData != null)
            configurationData!!.getFees(exchange, secType)
        else
            "n.a."
    }

    val deleteAccountUrl: String
        get() =  configurationData?.getValueFromConfigurationData("DELETE_ACCOUNT_URL") ?: ""


    val gdprDataProtectionPdfUrl: String
        get() = configurationData?.getValueFromConfigurationData("GDPR_DATA_PROTECTION_PDF_URL") ?: ""

    /**
     * A missing or non-numeric value gives 0; for example "3" gives 3 and "v3" gives 0.
     */
    val privacyConsentVersion: Int
        get() = configurationData?.getValueFromConfigurationData("PRIVACY_CONSENT_VERSION")?.toIntOrNull() ?: 0

    val giniPrincipal: String
        get() = stickyData?.getStickyValue("GINI_PRINCIPAL") ?: ""

    val giniCred: String
        get() = stickyData?.getStickyValue("GINI_CRED") ?: ""

    val cancelGirocardServiceHotline: String
        get() = configurationData?.getValueFromConfigurationData("CANCEL_GIROCARD_SERVICE_HOTLINE") ?: ""

    /**
     * Unlike the other sticky getters, this falls back to a fixed literal instead of an empty
     * string when sticky data or the entry is missing.
     */
    val googleApiKey: String
        get() {
            if (stickyData != null) {
                val apiKey = stickyData!!.getStickyValue("GOOGLE_API_KEY")

                if (!apiKey.isNullOrEmpty()) return apiKey
            }

            return "YOUR_GOOGLE_API_KEY"
        }

    val cmsGtcConsentsBaseUrl: String
        get() = configurationData?.getValueFromConfigurationData("CMS_GTC_CONSENTS_BASE_URL") ?: ""

    val hotlineServiceContactNumber: String
        get() = configurationData?.getValueFromConfigurationData("HOTLINE_SERVICE_CONTACT_NUMBER") ?: ""

    val hotlineServiceTimes: String
        get() = configurationData?.getValueFromConfigurationData("HOTLINE_SERVICE_TIMES") ?: ""

    val okoCustLegitimationFailRedirectUrl: String
        get() = configurationData?.getValueFromConfigurationData("OKO_CUST_LEGITIMATION_FAIL_REDIRECT_URL") ?: ""

    val okoCustLegitimationSuccessRedirectUrl: String
        get() = configurationData?.getValueFromConfigurationData("OKO_CUST_LEGITIMATION_SUCCESS_REDIRECT_URL") ?: ""

    val medalliaNpsApiToken: String
        get() = stickyData?.getStickyValue("MEDALLIA_NPS_API_TOKEN") ?: ""

    val neoCampaignDownloadUrl: String
        get() = configurationData?.getValueFromConfigurationData("NEO_CAMPAIGN_DOWNLOAD_URL") ?: ""

    val neoCampaignIdFamily: String
        get() = configurationData?.getValueFromConfigurationData("NEO_CAMPAIGN_ID_FAMILY") ?: ""

    val neoCampaignId: String
        get() = configurationData?.getValueFromConfigurationData("NEO_CAMPAIGN_ID") ?: ""

    val newCustRegScreenPromoImgUrl: String
        get() = configurationData?.getValueFromConfigurationData("NEW_CUST_REG_SCREEN_PROMO_IMG_URL") ?: ""

    val loginNewCustomerMessage: String
        get() = configurationData?.getValueFromConfigurationData("APP_LOGIN_NEW_CUSTOMER_MESSAGE") ?: ""

    val priipInfoWebUrl: String
        get() = configurationData?.getValueFromConfigurationData("PRIIP_INFO_WEB_URL") ?: ""

    val visaCardPinRedirectUrl: String
        get() = configurationData?.getValueFromConfigurationData("VISA_CARD_PIN_REDIRECT_URL") ?: ""

    /**
     * A response without emergency info stores null and passes an empty list, so the toggles are
     * reset by every handshake.
     */
    private fun applyEmergencyMode(emergencyModeResponse: EmergencyModeResponseBm?){
        this.emergencyModeResponse = emergencyModeResponse
        val emergencyConfigToggles = emergencyModeResponse?.emergencyModes ?: emptyList()
        EmergencyModeConfig.setToggles(emergencyConfigToggles)
    }
    /**
     * Initialized in the constructor with the other property initializers, so it is set before any
     * method can read it.
     */
    private val onValue = "ON"

    companion object {

        /**
         * Created lazily by getInstance and never replaced.
         */
        private var instance: CBConfigHelper? = null

        /**
         * The key is chosen on each read, so it follows the current isWmApp value.
         */
        @JvmStatic
        val appRatingUrlKey:String
            get() = (if (CCConfigBase.isWmApp) "WM_ANDROID_APP_RATING_URL" else "APP_RATING_URL")

        @JvmStatic
        val cmsBaseUrlKey: String
            get() = (if (CCConfigBase.isWmApp) "WM_CMS_BASE_URL" else "CMS_BASE_URL")

        val cmsLibRefBaseUrlKey: String
            get() = "CMS_LIB_REF_BASE_URL"

        /**
         * Calling it again reloads the configuration from the given storage into the same
         * instance.
         */
        @JvmStatic
        @Synchronized
        fun initialize(preferenceStorage: PreferenceStorage) {
            // Creates the instance when getInstance has not done so yet.
            getInstance().loadConfig(preferenceStorage)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): CBConfigHelper {
            // Both functions lock the companion object, so concurrent first calls create only one
            // instance.
            if (instance == null){
                instance = CBConfigHelper()
            }
            return instance!!
        }

    }

}
