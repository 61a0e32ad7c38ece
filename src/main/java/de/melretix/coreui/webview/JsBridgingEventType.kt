/*
 * Lists the event names the web page sends over the bridge. Gson matches each incoming string to a
 * constant by its SerializedName value, not by the constant's name, so renaming a constant keeps
 * the wire format, while changing a SerializedName string changes it.
 */
package de.melretix.coreui.webview

import com.google.gson.annotations.SerializedName

/**
 * JS bridging communication event types
 */
enum class JsBridgingEventType {
    @SerializedName("snapshot-navigation")
    SNAPSHOT_NAVIGATION,

    @SerializedName("funnel-navigation")
    FUNNEL_NAVIGATION,

    @SerializedName("external-navigation")
    EXTERNAL_NAVIGATION,

    @SerializedName("otptan-handling")
    OTP_TAN_HANDLING,

    @SerializedName("qrtan-handling")
    QR_TAN_HANDLING,

    @SerializedName("app-ready")
    APP_READY,

    @SerializedName("savingsplan-overview-ready")
    OVERVIEW_READY,

    @SerializedName("back-navigation")
    BACK_NAVIGATION,

    @SerializedName("gdpr-consent")
    GDPR_CONSENT,

    @SerializedName("funnel-changed")
    FUNNEL_CHANGED,

    @SerializedName("order-navigation")
    ORDER_NAVIGATION,

    @SerializedName("cost-document-download")
    COST_DOCUMENT_DOWNLOAD,

    @SerializedName("web-url-navigation")
    WEB_URL_NAVIGATION,

    @SerializedName("watchlist-add-security")
    WATCHLIST_ADD_SECURITY,

    /**
     * The wire name here is just expand.
     */
    @SerializedName("expand")
    EXPAND_CONTENT,
}
