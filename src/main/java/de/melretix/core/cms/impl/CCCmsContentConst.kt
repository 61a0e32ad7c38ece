/*
 * Holds the string constants the CMS code shares, grouped into nested interfaces whose companion
 * objects hold the values. There are three groups: the Bundle keys and the MIME type key that
 * CCCmsContentFacadeImpl reads and writes, the widget type names it switches on, and a lookup that
 * turns a widget type name into a suffix name. The values are plain strings matched by exact
 * equality. Changing any value therefore changes which bundle entries and widget types match, both
 * here and in the facade.
 */
package de.melretix.core.cms.impl

/**
 * This class represents all needed constants for the CMS content service.
 */
class CCCmsContentConst {

    /**
     * The key under which the content type travels in event bundles. The facade copies it from the
     * incoming bundle to the outgoing one.
     */
    interface CmsContentMimeType {
        companion object {

            const val MIME_TYPE: String = "cms_mime_type"
        }
    }

    /**
     * These widget type names are matched against the CMS_WIDGET bundle entry. The facade routes
     * some of them to events, and urlSuffixFor uses the opening-hours and end-of-session names.
     */
    interface CmsWidgetType {
        companion object {

            /**
             * The facade sends the about-app widget to CCCmsInfoContentEvent.
             */
            const val CMS_WIDGET_ABOUT_APP: String = "about_app"

            const val CMS_WIDGET_LOGIN_TEASER: String = "login_teaser"

            /**
             * This is the only widget type for which the facade forwards CMS_WIDGET_SUB_TYPE_KEY.
             */
            const val CMS_WIDGET_SNAPSHOT_CONTENT: String = "cms_snapshot_content"

            const val CMS_WIDGET_SNAPSHOT_HEADER: String = "cms_snapshot_header"

            const val CMS_WIDGET_INFO_GOOGLE_PAY: String = "info_google_pay"

            const val CMS_WIDGET_INFO_SITE_END_OF_SESSION: String = "info_site_end_of_session"

            const val CMS_WIDGET_INFO_SITE_OPENING_HOURS: String = "info_site_openinghours"


            /**
             * Looks up the exact, case-sensitive widget type and returns the matching suffix name,
             * or null for anything unlisted. For example, "promo_girocard" gives
             * "CMS_SUFFIX_URL_PROMO_GIROCARD" and "Promo_Girocard" gives null. The results are
             * returned as literal names; not all of them share the CMS_SUFFIX_URL_ prefix.
             */
            fun urlSuffixFor(cmsWidgetType: String): String? {
                return when (cmsWidgetType) {
                    "depot_opening_confirmation" -> {
                        "CMS_SUFFIX_URL_DEPOT_OPEN_CONFIRMATION"
                    }

                    "promo_optional_products" -> {
                        "CMS_SUFFIX_URL_PROMO_OPTIONAL_PRODUCTS"
                    }

                    "promo_depot_new_customer" -> {
                        "CMS_SUFFIX_URL_PROMO_DEPOT_NEW_CUSTOMER"
                    }

                    // The branch label is the constant's value, "info_site_openinghours". Changing
                    // that constant changes which input reaches this branch, and the result
                    // "SEC_CHAT_OPENING_HOURS" stays the same.
                    CmsWidgetType.CMS_WIDGET_INFO_SITE_OPENING_HOURS -> {
                        "SEC_CHAT_OPENING_HOURS"
                    }

                    "depot_legal_agreement_1" -> {
                        "CMS_SUFFIX_URL_DEPOT_LEGAL_INFO_1"
                    }

                    "depot_opening_confirmation_new_customer_part_1" -> {
                        "CMS_SUFFIX_URL_DEPOT_OPEN_CONFIRMATION_PART_1_NEW_CUSTOMER"
                    }

                    "depot_opening_confirmation_new_customer_part_2" -> {
                        "CMS_SUFFIX_URL_DEPOT_OPEN_CONFIRMATION_PART_2_NEW_CUSTOMER"
                    }

                    "girokonto_legal_agreement_2_part_1" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_LEGAL_INFO_2_PART_1"
                    }

                    "girokonto_legal_agreement_2_part_2" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_LEGAL_INFO_2_PART_2"
                    }

                    "cbam_info" -> {
                        "CMS_SUFFIX_URL_WM_CBAM_INFO"
                    }

                    "girokonto_opening_confirmation" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_OPEN_CONFIRMATION"
                    }

                    "girokonto_legal_agreement_2_part_2_new_customer" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_LEGAL_INFO_2_PART_2_NEW_CUSTOMER"
                    }

                    "promo_girocard" -> {
                        "CMS_SUFFIX_URL_PROMO_GIROCARD"
                    }

                    "depot_legal_agreement_2_part_2_new_customer" -> {
                        "CMS_SUFFIX_URL_DEPOT_LEGAL_INFO_2_PART_2_NEW_CUSTOMER"
                    }

                    // Like the opening-hours branch, this matches through the constant's value,
                    // "info_site_end_of_session".
                    CmsWidgetType.CMS_WIDGET_INFO_SITE_END_OF_SESSION -> {
                        "CMS_SUFFIX_URL_SECC_END_OF_SESSION"
                    }

                    "promo_optional_products_new_customer" -> {
                        "CMS_SUFFIX_URL_PROMO_OPTIONAL_PRODUCTS_NEW_CUSTOMER"
                    }

                    "promo_depot" -> {
                        "CMS_SUFFIX_URL_PROMO_DEPOT"
                    }

                    "girokonto_legal_agreement_2_part_1_new_customer" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_LEGAL_INFO_2_PART_1_NEW_CUSTOMER"
                    }

                    "depot_legal_agreement_2_part_1" -> {
                        "CMS_SUFFIX_URL_DEPOT_LEGAL_INFO_2_PART_1"
                    }

                    "depot_legal_agreement_2_part_2" -> {
                        "CMS_SUFFIX_URL_DEPOT_LEGAL_INFO_2_PART_2"
                    }

                    "girokonto_legal_agreement_1_new_customer" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_LEGAL_INFO_1_NEW_CUSTOMER"
                    }

                    "depot_legal_agreement_2_part_1_new_customer" -> {
                        "CMS_SUFFIX_URL_DEPOT_LEGAL_INFO_2_PART_1_NEW_CUSTOMER"
                    }

                    "promo_girokonto_unlimited" -> {
                        "CMS_SUFFIX_URL_PROMO_GIROKONTO_UNLIMITED"
                    }

                    "analyzes_disclaimer" -> {
                        "WM_ANALYSIS_TAB_DISCLAIMER"
                    }

                    "promo_girokonto_unlimited_new_customer" -> {
                        "CMS_SUFFIX_URL_PROMO_GIROKONTO_UNLIMITED_NEW_CUSTOMER"
                    }

                    "depot_legal_agreement_1_new_customer" -> {
                        "CMS_SUFFIX_URL_DEPOT_LEGAL_INFO_1_NEW_CUSTOMER"
                    }

                    "info_gtc_consent_promo" -> {
                        "CMS_SUFFIX_URL_PROMO_GTC_CONSENTS"
                    }

                    "promo_change_pin" -> {
                        "CMS_SUFFIX_URL_PROMO_CHANGE_PIN"
                    }

                    "account_opening_disclaimer" -> {
                        "CMS_SUFFIX_URL_INFO_PRODUCT_OPENING"
                    }

                    "girokonto_legal_agreement_1" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_LEGAL_INFO_1"
                    }

                    "promo_girokonto_new_customer" -> {
                        "CMS_SUFFIX_URL_PROMO_GIROKONTO_NEW_CUSTOMER"
                    }

                    "promo_girokonto" -> {
                        "CMS_SUFFIX_URL_PROMO_GIROKONTO"
                    }

                    "brokerage_pricing_conditions" -> {
                        "CMS_SUFFIX_URL_OFFERS_AND_CONDITIONS"
                    }

                    "girokonto_opening_confirmation_new_customer_part_1" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_OPEN_CONFIRMATION_PART_1_NEW_CUSTOMER"
                    }

                    "girokonto_opening_confirmation_new_customer_part_2" -> {
                        "CMS_SUFFIX_URL_GIROKONTO_OPEN_CONFIRMATION_PART_2_NEW_CUSTOMER"
                    }

                    "change_pin_confirmation" -> {
                        "CMS_SUFFIX_URL_CHANGE_PIN_CONFIRMATION"
                    }

                    else -> {
                        // Null is also the result for several widget types defined above, such as
                        // about_app, login_teaser and both snapshot types, because they have no
                        // entry here.
                        null
                    }
                }
            }
        }
    }

    /**
     * Declares no constants; its companion object is empty. The same holds for CmsUrlSuffix and
     * CmsCallBackType below.
     */
    interface CmsWidgetSubType {
        companion object
    }

    /**
     * Keys of the event Bundle. The facade treats CMS_CONTENT and CMS_WIDGET as required and the
     * rest as optional.
     */
    interface CmsEventBundleKey {
        companion object {

            /**
             * If this key is missing or not a String, the facade drops the incoming event.
             */
            const val CMS_CONTENT: String = "cms_content"

            const val CMS_BASE_URL: String = "cms_base_url"

            /**
             * The facade chooses which event to post from this value. An event without it is
             * ignored.
             */
            const val CMS_WIDGET: String = "cms_widget"

            /**
             * This entry is read and written as an Int, not a String. When it is absent the facade
             * uses 0.
             */
            const val CMS_SECURITY_TYPE: String = "cms_security_type"

            /**
             * This entry is read as a Boolean, which defaults to false when absent. It is not
             * copied into the bundle the facade posts.
             */
            const val CMS_POST_PROCESS: String = "cms_postprocess"

            /**
             * This key is copied to the outgoing bundle only for cms_snapshot_content widgets.
             */
            const val CMS_WIDGET_SUB_TYPE_KEY: String = "cms_widget_sub_type_key"

        }
    }

    interface CmsUrlSuffix {
        companion object
    }

    interface CmsCallBackType {
        companion object
    }
}
