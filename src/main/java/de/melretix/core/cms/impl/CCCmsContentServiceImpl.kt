/*
 * Builds CMS content URLs from handshake configuration values and fetches them through the shared
 * network service, in two separate ways. requestContent, and its suspend wrapper fetchContent, map
 * the widget type through CmsWidgetType to a handshake key, may append a raw extra suffix, and
 * report back through the caller's callback. sendContent instead maps the widget type to a suffix
 * key name, using the private resolvers and, for some widgets, the sub type, trading, extended and
 * mimeType fields; it then posts the request, and CMSCallback publishes the response as a
 * CCCmsContentEvent on the event bus. Both paths use the network service and event bus held in the
 * companion object, which only getOrCreateInstance fills, so it must run before any request.
 */
package de.melretix.core.cms.impl

import android.os.Bundle
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentConst.CmsWidgetType
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CCCmsContentEvent
import de.melretix.core.eventbus.events.error.CCErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCCMSSystemError
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorDescriptor
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CCNetworkService
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitStringResult
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.select
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * CCCmsContentService implementation
 * It provides the capability to load content from CMS
 */
class CCCmsContentServiceImpl : CCCmsContentService {

    /**
     * Returns a handshake key name for the non-trading guided-order info text, not a URL;
     * sendContent looks it up afterwards. The sub type is lower-cased first, so
     * "TRADING_GUIDED_DATE" still maps to the validity-date key. A null or unknown sub type leaves
     * the initial empty string, so the result is never null despite its type.
     */
    private fun resolveGuidedSpSuffix(cmsContentDescriptor: CCCmsContentTypeDescriptor): String? {
        var suffix: String? = ""
        when (cmsContentDescriptor.widgetSubType?.toLowerCase(Locale.getDefault())) {
            "trading_guided_order_type_stop_loss" -> {
                suffix = "CMS_SUFFIX_URL_GUIDED_SP_STOP_LOSS"
            }
            "trading_guided_order_type_oco" -> {
                // Where a key has buy and sell variants, select chooses between them by the
                // descriptor's extended flag; the other sub types ignore that flag.
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_OCO_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_OCO_SELL"
                )
            }
            "trading_guided_konto_selection" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_KONTO_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_KONTO_SELL"
                )
            }
            "trading_guided_date" -> {
                suffix = "CMS_SUFFIX_URL_GUIDED_SP_VALIDITY_DATE"
            }
            "trading_guided_order_type_fok" -> {
                suffix = "CMS_SUFFIX_URL_GUIDED_SP_FOK"
            }
            "trading_guided_order_type_limit" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_LIMIT_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_LIMIT_SELL"
                )
            }
            "trading_guided_order_type_market" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_ORDER_TYPE_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_ORDER_TYPE_SELL"
                )
            }
            "trading_guided_order_type_stop_buy" -> {
                suffix = "CMS_SUFFIX_URL_GUIDED_SP_STOP_BUY"
            }
            "trading_guided_order_type_trailing_stop" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_TRAILING_STOP_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_TRAILING_STOP_SELL"
                )
            }
            "trading_guided_stuck_selection" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_STUCK_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_STUCK_SELL"
                )
            }
            "trading_guided_order_type_ioc" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_IOC_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_IOC_SELL"
                )
            }
            "trading_guided_depot_selection" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_SP_DEPOT_BUY",
                    "CMS_SUFFIX_URL_GUIDED_SP_DEPOT_SELL"
                )
            }
            "trading_guided_market_selection" -> {
                // Returning here gives the same result as assigning and falling through; the
                // market key has no buy and sell variants.
                return "CMS_SUFFIX_URL_GUIDED_SP_MARKET"
            }
        }
        return suffix

    }

    /**
     * Picks the snapshot body key from the security type plus the sub type. Unlike the guided
     * resolvers, this one compares the sub type as is, without lower-casing. Fonds widgets match
     * only for type 5, Aktien widgets only for type 11, and the own-product widget only for any
     * other type. Example: type 11 with "snapshot_content_aktien_widget_two" gives
     * CMS_SUFFIX_URL_CST_07, while type 5 with "snapshot_content_own_product_widget" gives the
     * empty string.
     */
    private fun resolveSnapshotContentSuffix(cmsContentDescriptor: CCCmsContentTypeDescriptor): String {
        var cmsSuffix = ""
        when (cmsContentDescriptor.type) {
            5 -> when (cmsContentDescriptor.widgetSubType) {
                "snapshot_content_fonds_widget_one" -> {
                    cmsSuffix = "CMS_SUFFIX_URL_CST_08"
                }
                "snapshot_content_fonds_widget_two" -> {
                    cmsSuffix = "CMS_SUFFIX_URL_CST_09"
                }
            }
            11 -> when (cmsContentDescriptor.widgetSubType) {
                "snapshot_content_aktien_widget_one" -> {
                    cmsSuffix = "CMS_SUFFIX_URL_CST_06"
                }
                "snapshot_content_aktien_widget_two" -> {
                    cmsSuffix = "CMS_SUFFIX_URL_CST_07"
                }
            }
            else -> when (cmsContentDescriptor.widgetSubType) {
                "snapshot_content_own_product_widget" -> {
                    cmsSuffix = "CMS_SUFFIX_URL_BNPPRODUCT"
                }
            }
        }
        return cmsSuffix
    }

    /**
     * The trading flag picks the T or SP key family, and the security type then picks the key;
     * only types 3, 4, 6 and 7 have one. Example: trading true with type 7 yields
     * CMS_SUFFIX_URL_SNAP_CS_T_01, and type 5 yields the empty string either way. Never returns
     * null.
     */
    private fun resolveSnapshotHeaderSuffix(cmsContentDescriptor: CCCmsContentTypeDescriptor): String? {
        var suffix = ""
        if (cmsContentDescriptor.trading) {
            when (cmsContentDescriptor.type) {
                3 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_T_03"
                }
                4 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_T_02"
                }
                6 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_T_04"
                }
                7 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_T_01"
                }
            }
        } else {
            when (cmsContentDescriptor.type) {
                3 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_SP_03"
                }
                4 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_SP_02"
                }
                6 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_SP_04"
                }
                7 -> {
                    suffix = "CMS_SUFFIX_URL_SNAP_CS_SP_01"
                }
            }
        }
        return suffix
    }

    /**
     * Trading counterpart of resolveGuidedSpSuffix, with the same sub type names, lower-casing and
     * empty-string default. Stop loss, OCO, FOK, limit, stop buy, trailing stop and IOC also pass
     * through chooseMediaSuffix, so their result depends on mimeType as well. The other sub types
     * ignore mimeType.
     */
    private fun resolveGuidedTSuffix(cmsContentDescriptor: CCCmsContentTypeDescriptor): String? {
        var suffix: String? = ""
        when (cmsContentDescriptor.widgetSubType?.toLowerCase(Locale.getDefault())) {
            "trading_guided_order_type_stop_loss" -> {
                suffix = chooseMediaSuffix(
                    cmsContentDescriptor,
                    "CMS_SUFFIX_URL_GUIDED_T_STOP_LOSS",
                    "CMS_SUFFIX_URL_GUIDED_T_STOP_LOSS_MEDIA"
                )
            }
            "trading_guided_order_type_oco" -> {
                suffix = chooseMediaSuffix(
                    cmsContentDescriptor,
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_OCO_BUY",
                        "CMS_SUFFIX_URL_GUIDED_T_OCO_SELL"
                    ),
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_OCO_BUY_MEDIA",
                        "CMS_SUFFIX_URL_GUIDED_T_OCO_SELL_MEDIA"
                    )
                )
            }
            "trading_guided_konto_selection" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_T_KONTO_BUY",
                    "CMS_SUFFIX_URL_GUIDED_T_KONTO_SELL"
                )
            }
            "trading_guided_date" -> {
                suffix = "CMS_SUFFIX_URL_GUIDED_T_VALIDITY_DATE"
            }
            "trading_guided_order_type_fok" -> {
                // The plain FOK key has no buy and sell variants while the image key does, so
                // extended only matters here when mimeType is "_image".
                suffix = chooseMediaSuffix(
                    cmsContentDescriptor,
                    "CMS_SUFFIX_URL_GUIDED_T_FOK",
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_FOK_LIMIT_BUY_MEDIA",
                        "CMS_SUFFIX_URL_GUIDED_T_FOK_LIMIT_SELL_MEDIA"
                    )
                )
            }
            "trading_guided_order_type_limit" -> {
                // For limit orders, both the plain and the image key have buy and sell variants,
                // and extended chooses each of them.
                suffix = chooseMediaSuffix(
                    cmsContentDescriptor,
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_LIMIT_BUY",
                        "CMS_SUFFIX_URL_GUIDED_T_LIMIT_SELL"
                    ),
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_LIMIT_BUY_MEDIA",
                        "CMS_SUFFIX_URL_GUIDED_T_LIMIT_SELL_MEDIA"
                    )
                )
            }
            "trading_guided_order_type_market" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_T_ORDER_TYPE_BUY",
                    "CMS_SUFFIX_URL_GUIDED_T_ORDER_TYPE_SELL"
                )
            }
            "trading_guided_order_type_stop_buy" -> {
                suffix = chooseMediaSuffix(
                    cmsContentDescriptor,
                    "CMS_SUFFIX_URL_GUIDED_T_STOP_BUY",
                    "CMS_SUFFIX_URL_GUIDED_T_STOP_BUY_MEDIA"
                )
            }
            "trading_guided_order_type_trailing_stop" -> {
                suffix = chooseMediaSuffix(
                    cmsContentDescriptor,
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_TRAILING_STOP_BUY",
                        "CMS_SUFFIX_URL_GUIDED_T_TRAILING_STOP_SELL"
                    ),
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_TRAILING_STOP_BUY_MEDIA",
                        "CMS_SUFFIX_URL_GUIDED_T_TRAILING_STOP_SELL_MEDIA"
                    )
                )
            }
            "trading_guided_stuck_selection" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_T_STUCK_BUY",
                    "CMS_SUFFIX_URL_GUIDED_T_STUCK_SELL"
                )
            }
            "trading_guided_order_type_ioc" -> {
                // The plain IOC key is computed first and then handed to chooseMediaSuffix as its
                // fallback; a non-null mimeType other than "_image" replaces it with the empty
                // string.
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_T_IOC_BUY",
                    "CMS_SUFFIX_URL_GUIDED_T_IOC_SELL"
                )

                suffix = chooseMediaSuffix(
                    cmsContentDescriptor, suffix,
                    cmsContentDescriptor.extended.select(
                        "CMS_SUFFIX_URL_GUIDED_T_IOC_LIMIT_BUY_MEDIA",
                        "CMS_SUFFIX_URL_GUIDED_T_IOC_LIMIT_SELL_MEDIA"
                    )
                )
            }
            "trading_guided_depot_selection" -> {
                suffix = cmsContentDescriptor.extended.select(
                    "CMS_SUFFIX_URL_GUIDED_T_DEPOT_BUY",
                    "CMS_SUFFIX_URL_GUIDED_T_DEPOT_SELL"
                )
            }
            "trading_guided_market_selection" -> {
                return "CMS_SUFFIX_URL_GUIDED_T_MARKET"
            }
        }
        return suffix
    }

    /**
     * Chooses between the plain and the image key by mimeType alone: null gives suffix, "_image"
     * gives mediaSuffix, and any other value gives the empty string. Example: for a limit order,
     * mimeType null returns the plain LIMIT key, "_image" returns the LIMIT media key, and
     * "_video" returns the empty string. Of the descriptor's constructors, only the six-argument
     * one sets mimeType.
     */
    private fun chooseMediaSuffix(
        cmsContentDescriptor: CCCmsContentTypeDescriptor,
        suffix: String,
        mediaSuffix: String
    ): String {
        return if (cmsContentDescriptor.mimeType != null) {
            if (cmsContentDescriptor.mimeType == "_image") mediaSuffix else ""
        } else {
            suffix
        }
    }

    /**
     * Turns the callback-based requestContent into a suspending call: awaitStringResult supplies
     * the callback passed to requestContent and turns its outcome into the returned ResultData.
     */
    override suspend fun fetchContent(descriptor: CCCmsContentTypeDescriptor): ResultData<String> {
        return awaitStringResult {
            requestContent(descriptor, it)
        }
    }

    override fun requestContent(
        cmsContentDescriptor: CCCmsContentTypeDescriptor,
        callback: RequestCallback<String, ErrorResponseBm>?
    ) {
        // The account-opening disclaimer is the only widget loaded from the library-reference base
        // URL; every other widget type uses the regular CMS base URL key.
        val urlKey =
            if (cmsContentDescriptor.widgetType == "account_opening_disclaimer") CBConfigHelper.cmsLibRefBaseUrlKey else CBConfigHelper.cmsBaseUrlKey

        // Resolves in two steps: the widget type maps through CmsWidgetType to a handshake key,
        // and that key maps to the configured path. A null widget type, an unmapped type or a
        // missing handshake value each leave cmsUrlSuffix null, which leads to the MISSING_DATA
        // error below.
        val cmsUrlSuffix =
            cmsContentDescriptor.widgetType?.let {
                CmsWidgetType.urlSuffixFor(it)
            }?.let {
                CBConfigHelper.getInstance().getHandshakeValue(
                    it
                )
            }
        if (cmsUrlSuffix != null) {

            // additionalSuffix is appended as is after the configured path and is not looked up in
            // the handshake values. Example: a configured path "/content/info" with
            // additionalSuffix "/42" gives "/content/info/42".
            val suffix = StringBuilder().append(
                if (cmsContentDescriptor.additionalSuffix != null) {
                    cmsUrlSuffix.plus(cmsContentDescriptor.additionalSuffix)
                } else {
                    cmsUrlSuffix
                }
            ).toString()

            val baseUrl = StringBuilder().append(
                CBConfigHelper.getInstance().getHandshakeValue(
                    urlKey
                )
            ).append(
                suffix
            ).toString()

            // Throws if getOrCreateInstance has not yet filled networkService.
            networkService!!.request(baseUrl, callback)

        } else {
            // With a null callback, a missing suffix is dropped silently and no request is made.
            callback?.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.MISSING_DATA,
                    errorMessage = "cmsUrlSuffix for [${cmsContentDescriptor.widgetType}] not available"
                )
            )
        }
    }

    /**
     * Unlike requestContent, this path always uses the regular CMS base URL key and reports its
     * result as an event, not through a callback. Widget types are compared case-sensitively, so
     * "Privacy_Statement" must keep its capital letters.
     */
    override fun sendContent(
        cmsContentDescriptor: CCCmsContentTypeDescriptor,
        sender: Any
    ) {
        val urlKey = CBConfigHelper.cmsBaseUrlKey
        var suffix = ""

        when (cmsContentDescriptor.widgetType) {
            "starting_disclaimer_content" -> {
                suffix = "CMS_SUFFIX_URL_INFO_01"
            }
            "about_app" -> {
                suffix = "CMS_SUFFIX_URL_INFO_02"
            }
            "about_us" -> {
                suffix = "CMS_SUFFIX_URL_INFO_03"
            }
            "Privacy_Statement" -> {
                suffix = "CMS_SUFFIX_URL_INFO_06"
            }
            "faq" -> {
                suffix = "CMS_SUFFIX_URL_INFO_04"
            }
            "info_google_pay" -> {
                suffix = "CMS_SUFFIX_URL_INFO_GOOGLE_PAY"
            }
            "impressum" -> {
                suffix = "CMS_SUFFIX_URL_INFO_08"
            }
            "security_and_tan" -> {
                suffix = "CMS_SUFFIX_URL_INFO_05"
            }
            "starting_page" -> {
                suffix = "CMS_SUFFIX_URL_CST_01"
            }
            "trading_guided_info" -> {
                // The trading flag decides whether the T or the SP guided resolver supplies the
                // key. Both resolvers run, because they are ordinary arguments evaluated before
                // select chooses. A null result falls back to the empty string.
                suffix = cmsContentDescriptor.trading.select(
                    resolveGuidedTSuffix(cmsContentDescriptor),
                    resolveGuidedSpSuffix(cmsContentDescriptor)
                ) ?: ""
            }
            "news_teaser" -> {
                // Without trading, the news and login teasers get an empty key.
                suffix = cmsContentDescriptor.trading.select(
                    "CMS_SUFFIX_URL_CST_04", ""
                )
            }
            "pfm_teaser" -> {
                suffix = cmsContentDescriptor.trading.select(
                    "CMS_SUFFIX_URL_CST_10",
                    "CMS_SUFFIX_URL_CST_02"
                )
            }
            "login_teaser" -> {
                suffix = cmsContentDescriptor.trading.select(
                    "CMS_SUFFIX_URL_CST_03", ""
                )
            }
            "watchlist_teaser" -> {
                suffix = "CMS_SUFFIX_URL_CST_05"
            }
            "cms_snapshot_content" -> {
                suffix = resolveSnapshotContentSuffix(cmsContentDescriptor)
            }
            "cms_snapshot_header" -> {
                suffix = resolveSnapshotHeaderSuffix(cmsContentDescriptor) ?: ""
            }
            "terms_of_use" -> {
                suffix = "CMS_SUFFIX_URL_INFO_07"
            }
            else -> {
                // The error is only logged; the method goes on and still posts a request with an
                // empty suffix key.
                CCLogger.errorWithClass(null, this, "cms contentType not supported!")
            }
        }

        // Both the base URL and the suffix are handshake lookups here, which is why the resolvers
        // above return key names rather than paths.
        val baseUrl = StringBuilder().append(
            CBConfigHelper.getInstance().getHandshakeValue(
                urlKey
            )
        ).append(
            CBConfigHelper.getInstance().getHandshakeValue(
                suffix
            )
        ).toString()

        // Each request gets its own CMSCallback, which carries the descriptor and a weak reference
        // to the sender to the response handler.
        networkService!!.post(baseUrl, CMSCallback(cmsContentDescriptor, sender))
    }

    /**
     * Inner class handling the service responses
     *
     * @property senderRef holds the initial caller reference.
     * In case the onError or requestDidSucceed method is called, this reference will be checked for null.
     */
    inner class CMSCallback(
        cmsContentDescriptor: CCCmsContentTypeDescriptor,
        sender: Any
    ) : CCNetworkService.ResponseListener {

        /**
         * Held weakly so that a pending request does not keep the sender alive; once the sender is
         * collected, both kinds of response are ignored.
         */
        private val senderRef = WeakReference(sender)
        /**
         * Each callback has one event object; a success sets the event's bundle and posts it.
         */
        private val event = CCCmsContentEvent("CCCMSCallback")
        private val descriptor = cmsContentDescriptor

        /**
         * The error argument is not examined: every failure is reported as a level-four
         * no-connection system error tagged "CMS_SYS", with the sender as its source.
         */
        override fun onError(error: Any?) {
            senderRef.get()?.let {
                CCCMSSystemError(
                    "CMS_SYS", CCErrorEvent.LEVEL.getLevelFour(),
                    CCSystemErrorDescriptor.SYSTEM_NETWORK.NO_CONNECTION, senderRef.get()
                ).send()
            }
        }

        /**
         * Is called by CCNetworkService if the request was successful
         * The data are extracted from response and stored with the corresponding mimeType in the bundle
         * This bundle is forwarded and the event is pushed afterwards
         *
         * @param baseUrl
         * @param content
         */
        override fun requestDidSucceed(baseUrl: Any, content: Any) {
            // The bundle keys below are what event receivers read. content and baseUrl are cast to
            // String, so a value of any other type throws ClassCastException here.
            senderRef.get()?.let {
                val bundle = Bundle()
                bundle.putString("cms_mime_type", descriptor.mimeType)
                bundle.putString("cms_widget", descriptor.widgetType)
                bundle.putInt("cms_security_type", descriptor.type)
                bundle.putBoolean("cms_postprocess", descriptor.postprocess)
                bundle.putString("cms_widget_sub_type_key", descriptor.widgetSubType)
                bundle.putString("cms_content", content as String)
                bundle.putString("cms_base_url", baseUrl as String)
                event.bundle = bundle
                // Throws if getOrCreateInstance has not yet filled eventBus.
                eventBus!!.postEvent(event)
            }
        }
    }

    companion object {

        /**
         * Private cache for Singleton
         * Can be nullable and should only be affected by getter and setter
         */
        private var instance: CCCmsContentServiceImpl? = null
        /**
         * networkService and eventBus are shared by all instances and are written only in
         * getOrCreateInstance.
         */
        private var networkService: CCNetworkService? = null
        private var eventBus: CCEventBus? = null

        /**
         * The only public accessor for the Singleton
         * is to be used instead of the different constructor
         *
         * @return init and singleton instance of CCCMSContentService
         */
        @JvmStatic
        fun getOrCreateInstance(): CCCmsContentServiceImpl {
            // The services are fetched only when no instance exists yet. If setInstance injected
            // an instance first, this block is skipped and both services keep their earlier
            // values, null if never set, so requests then fail on the non-null assertions.
            if (peekInstance() == null) {
                setInstance(CCCmsContentServiceImpl())
                networkService = CCNetworkService.sharedInstance()
                eventBus = CCEventBusWrapperImpl.getInstance()
            }

            return peekInstance()!!
        }

        /**
         * Getter for the Singleton in case it may be null
         * getOrCreateInstance() is to be used in normal cases
         *
         * @return instance: nullable
         */
        fun peekInstance(): CCCmsContentServiceImpl? {
            return instance
        }

        /**
         * Setter to inject a value for the Singleton
         *
         * @param value
         */
        fun setInstance(value: CCCmsContentServiceImpl?) {
            // Passing null makes the next getOrCreateInstance build a new instance and fetch both
            // services again.
            instance = value
        }
    }
}
