/*
 * Dispatches CMS content requests and routes the answers to widget-specific events. A caller uses
 * dispatchCmsContent to hand a descriptor to the CMS service. The service's reply comes back as a
 * CCCmsContentEvent whose sender is "CCCMSCallback". The subscriber then checks the reply's
 * bundle, copies the known keys into a fresh bundle and posts the event class that matches the
 * widget type. getInstance must run before any dispatch, because it is the only code that fills in
 * the service and event bus fields and registers the subscriber.
 */
package de.melretix.core.cms.impl

import android.os.Bundle
import de.melretix.core.cms.CCCmsContentFacade
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentConst.CmsContentMimeType
import de.melretix.core.cms.impl.CCCmsContentConst.CmsEventBundleKey
import de.melretix.core.cms.impl.CCCmsContentConst.CmsWidgetType
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CBCmsGuidedOrderContent
import de.melretix.core.eventbus.events.CCCmsContentEvent
import de.melretix.core.eventbus.events.CCCmsInfoContentEvent
import de.melretix.core.eventbus.events.CCCmsLoginTeaserContentEvent
import de.melretix.core.eventbus.events.CCCmsNewsTeaserContentEvent
import de.melretix.core.eventbus.events.CCCmsPfmTeaserContentEvent
import de.melretix.core.eventbus.events.CCCmsSnapshotContentEvent
import de.melretix.core.eventbus.events.CCCmsSnapshotHeaderEvent
import de.melretix.core.eventbus.events.CCCmsStartingDisclaimerContentEvent
import de.melretix.core.eventbus.events.CCCmsStartingPageContentEvent
import de.melretix.core.eventbus.events.CCCmsWatchlistTeaserContentEvent
import de.melretix.core.logging.CCLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This class represents the class or service
 * to access CMS content for a given cms content type
 */
class CCCmsContentFacadeImpl : CCCmsContentFacade {

    /**
     * This state lives in the companion object, so one service, one bus and one instance are
     * shared by every caller in the process.
     */
    companion object {
        private var instance: CCCmsContentFacadeImpl? = null
        private var contentService: CCCmsContentService? = null
        private var eventBus: CCEventBus? = null

        /**
         * Returns the singleton instance of CCCmsContentFacadeImpl.
         *
         * @return The singleton instance of CCCmsContentFacadeImpl.
         */
        @JvmStatic
        fun getInstance(): CCCmsContentFacadeImpl {
            // The steps run in a fixed order. The service is looked up first, then the instance is
            // stored, and only then is it registered, because the registration reads the instance
            // back through getCurrentInstance.
            if (getCurrentInstance() == null) {
                contentService = CCCmsContentServiceImpl.getOrCreateInstance()
                setInstance(CCCmsContentFacadeImpl())
                eventBus = CCEventBusWrapperImpl.getInstance()
                // Registering the instance is what lets onEventMainThread receive
                // CCCmsContentEvent. Without this step the replies would never be routed.
                eventBus!!.registerSubscriber(getCurrentInstance()!!)
            }
            return getCurrentInstance()!!
        }

        internal fun getCurrentInstance() = instance

        /**
         * After setInstance(null), the next getInstance builds a new instance, fetches the service
         * and bus again and registers the new instance.
         */
        internal fun setInstance(instance: CCCmsContentFacadeImpl?) {
            CCCmsContentFacadeImpl.instance = instance
        }
    }

    private fun postProcess(content: String?): String? {
        return content
    }

    /**
     * Both content and widget must be present as Strings. A bundle holding content but no widget,
     * or a null bundle, gives false.
     */
    private fun hasRequiredKeys(bundle: Bundle?): Boolean {
        return if (bundle == null) {
            false
        } else {
            bundle.getString(CmsEventBundleKey.CMS_CONTENT) != null &&
                    bundle.getString(CmsEventBundleKey.CMS_WIDGET) != null
        }
    }

    override fun dispatchCmsContent(
        cmsContentDescriptor: CCCmsContentTypeDescriptor,
        sender: Any,
    ) {
        // contentService is assigned only in getInstance, so calling this first throws on the
        // non-null assertion.
        contentService!!.sendContent(cmsContentDescriptor, sender)
    }

    /**
     * The annotation makes the event bus deliver this method on the main thread, so the event is
     * posted from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(cmsContentEvent: CCCmsContentEvent?) {
        // Only events whose sender equals the exact string "CCCMSCallback" are handled; any other
        // sender is silently ignored.
        if (cmsContentEvent?.sender != null
            && (cmsContentEvent.sender == "CCCMSCallback")
        ) {
            val eventBundle =
                cmsContentEvent.bundle
            val hasRequiredKeys = hasRequiredKeys(eventBundle)
            if (!hasRequiredKeys) {
                return
            }
            // Base URL, sub type and MIME type may be null. They are copied as null, not rejected.
            val baseUrl = eventBundle!!.getString(CmsEventBundleKey.CMS_BASE_URL)
            val widgetType = eventBundle.getString(CmsEventBundleKey.CMS_WIDGET)
            val widgetSubTypeKey = eventBundle.getString(CmsEventBundleKey.CMS_WIDGET_SUB_TYPE_KEY)
            val securityType =
                eventBundle.getInt(CmsEventBundleKey.CMS_SECURITY_TYPE, 0)
            val content = eventBundle.getString(CmsEventBundleKey.CMS_CONTENT)
            val contentType = eventBundle.getString(CmsContentMimeType.MIME_TYPE)

            // When the flag is false or absent, the content is forwarded exactly as received.
            val postProcess = eventBundle.getBoolean(CmsEventBundleKey.CMS_POST_PROCESS)
            val newContent = if (postProcess) {
                postProcess(content)
            } else {
                content
            }
            // A new bundle is built so that only the listed keys reach subscribers. The
            // post-process flag is left out, and the sub type key is added only in the snapshot
            // branch.
            val bundle = Bundle()
            bundle.putString(CmsEventBundleKey.CMS_CONTENT, newContent)
            bundle.putString(CmsEventBundleKey.CMS_BASE_URL, baseUrl)
            bundle.putString(CmsEventBundleKey.CMS_WIDGET, widgetType)
            bundle.putInt(CmsEventBundleKey.CMS_SECURITY_TYPE, securityType)
            bundle.putString(CmsContentMimeType.MIME_TYPE, contentType)

            // The widget type is matched by exact string equality, case included. For example,
            // "faq" and "Privacy_Statement" both post CCCmsInfoContentEvent, but
            // "privacy_statement" falls to the else branch.
            when (widgetType) {
                CmsWidgetType.CMS_WIDGET_SNAPSHOT_CONTENT -> {
                    bundle.putString(CmsEventBundleKey.CMS_WIDGET_SUB_TYPE_KEY, widgetSubTypeKey)
                    val snapshotContentEvent =
                        CCCmsSnapshotContentEvent(CCCmsContentFacadeImpl::class.java.name)
                    snapshotContentEvent.bundle= bundle
                    eventBus!!.postEvent(snapshotContentEvent)
                }

                CmsWidgetType.CMS_WIDGET_SNAPSHOT_HEADER -> {
                    val snapshotHeaderEvent =
                        CCCmsSnapshotHeaderEvent(CCCmsContentFacadeImpl::class.java.name)
                    snapshotHeaderEvent.bundle = bundle
                    eventBus!!.postEvent(snapshotHeaderEvent)
                }

                // Eight different widget types share a single info event. Subscribers tell them
                // apart by the CMS_WIDGET entry in the bundle.
                CmsWidgetType.CMS_WIDGET_ABOUT_APP,
                CmsWidgetType.CMS_WIDGET_INFO_GOOGLE_PAY,
                "security_and_tan",
                "impressum",
                "Privacy_Statement",
                "terms_of_use",
                "about_us",
                "faq" -> {
                    val infoEvent =
                        CCCmsInfoContentEvent(CCCmsContentFacadeImpl::class.java.name)
                    infoEvent.bundle = bundle
                    eventBus!!.postEvent(infoEvent)

                }

                CmsWidgetType.CMS_WIDGET_LOGIN_TEASER -> {
                    val loginTeaserContentEvent =
                        CCCmsLoginTeaserContentEvent(CCCmsContentFacadeImpl::class.java.name)
                    loginTeaserContentEvent.bundle = bundle
                    eventBus!!.postEvent(loginTeaserContentEvent)
                }

                "news_teaser" -> {
                    val newsTeaserEvent =
                        CCCmsNewsTeaserContentEvent(CCCmsContentFacadeImpl::class.java.name)
                    newsTeaserEvent.bundle = bundle
                    eventBus!!.postEvent(newsTeaserEvent)
                }

                "watchlist_teaser" -> {
                    val watchListTeaserEvent =
                        CCCmsWatchlistTeaserContentEvent(CCCmsContentFacadeImpl::class.java.name)
                    watchListTeaserEvent.bundle = bundle
                    eventBus!!.postEvent(watchListTeaserEvent)
                }

                "pfm_teaser" -> {
                    val pfmTeaserEvent =
                        CCCmsPfmTeaserContentEvent(CCCmsContentFacadeImpl::class.java.name)
                    pfmTeaserEvent.bundle = bundle
                    eventBus!!.postEvent(pfmTeaserEvent)
                }

                "trading_guided_info" -> {
                    val guidedTradingEvent =
                        CBCmsGuidedOrderContent(CCCmsContentFacadeImpl::class.java.name)
                    guidedTradingEvent.bundle = bundle
                    eventBus!!.postEvent(guidedTradingEvent)
                }

                "starting_page" -> {
                    val startingPageEvent =
                        CCCmsStartingPageContentEvent(CCCmsContentFacadeImpl::class.java.name)
                    startingPageEvent.bundle = bundle
                    eventBus!!.postEvent(startingPageEvent)
                }

                "starting_disclaimer_content" -> {
                    val startDisclaimerEvent = CCCmsStartingDisclaimerContentEvent(
                        CCCmsContentFacadeImpl::class.java.name
                    )
                    startDisclaimerEvent.bundle = bundle
                    eventBus!!.postEvent(startDisclaimerEvent)
                }

                else -> {
                    // When the widget type has no branch, the error is only logged and no event is
                    // posted, so no subscriber receives the content.
                    CCLogger.errorWithClass(
                        tag = this,
                        log = "CMS callback in CCCMSService does not support given event type!"
                    )
                }
            }
        }
    }
}
