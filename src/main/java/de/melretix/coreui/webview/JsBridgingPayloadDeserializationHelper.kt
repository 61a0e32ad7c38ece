/*
 * Decodes JSON messages from a web page's JavaScript bridge into Kotlin models, and builds the
 * script that sends events back to the page. getEventType reads the message type from the
 * top-level object. Each parse function hands only the nested "payload" member to one shared Gson
 * instance. Malformed JSON makes Gson throw, and the exception leaves the calling coroutine.
 */
package de.melretix.coreui.webview

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import de.melretix.coreui.webview.model.BackNavigationModel
import de.melretix.coreui.webview.model.CostDocumentInfo
import de.melretix.coreui.webview.model.JsBridgeExpandedNavigationData
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData
import de.melretix.coreui.webview.model.JsBridgeOrderMaskData
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.coreui.webview.model.SavingsPlanExternalNavigationData
import de.melretix.coreui.webview.model.SavingsPlanTanHandling
import de.melretix.coreui.webview.model.WebUrlNavigationData
import kotlinx.coroutines.coroutineScope

object JsBridgingPayloadDeserializationHelper {

    /**
     * Gson instances are thread-safe, so this single one can serve parser calls running at the
     * same time.
     */
    private val gson = Gson()

    // Returns the "payload" member of the bridged JSON message, or null if the message is empty.
    private fun unwrapPayload(payload: String): JsonElement? =
        gson.fromJson(payload, JsonObject::class.java)?.get("payload")

    /**
     * The whole message, not its payload, is mapped onto EventType, so the type field sits beside
     * "payload"; an empty message yields null instead of a type.
     */
    suspend fun getEventType(payload: String): JsBridgingEventType? = coroutineScope {
        gson.fromJson(payload, EventType::class.java)?.messageType
    }

    /**
     * A message without a "payload" member gives the model's defaults (not handled by the web).
     */
    suspend fun parseBackNavigationData(payload: String): BackNavigationModel = coroutineScope {
        gson.fromJson(unwrapPayload(payload), BackNavigationModel::class.java) ?: BackNavigationModel()
    }

    /**
     * As in the other parsers here but the back navigation one, a message without a "payload"
     * member hands Gson a null element, and Gson then returns null.
     */
    suspend fun parseCostDocumentData(payload: String) = coroutineScope {
        // coroutineScope keeps the caller's context, so parsing runs on whatever dispatcher the
        // caller is already using.
        gson.fromJson(unwrapPayload(payload), CostDocumentInfo::class.java)
    }

    suspend fun parseExpandedNavigationData(payload: String) = coroutineScope {
        gson.fromJson(unwrapPayload(payload), JsBridgeExpandedNavigationData::class.java)
    }

    suspend fun parseFunnelData(payload: String) = coroutineScope {
        gson.fromJson(unwrapPayload(payload), JsBridgeFunnelNavigationData::class.java)
    }

    suspend fun parseSecurityInfo(payload: String) = coroutineScope {
        gson.fromJson(unwrapPayload(payload), JsBridgeSecurityIdentificationData::class.java)
    }

    suspend fun parseSellOrderData(payload: String): JsBridgeOrderMaskData? = coroutineScope {
        gson.fromJson(unwrapPayload(payload), JsBridgeOrderMaskData::class.java)
    }

    suspend fun parseTanHandlingData(payload: String) = coroutineScope {
        gson.fromJson(unwrapPayload(payload), SavingsPlanTanHandling::class.java)
    }

    suspend fun parseTargetScreenData(payload: String) = coroutineScope {
        gson.fromJson(unwrapPayload(payload), SavingsPlanExternalNavigationData::class.java)
    }

    suspend fun parseWatchlistAddData(payload: String) =
        coroutineScope {
            // Reads the same model as parseSecurityInfo, so both messages share one payload shape.
            gson.fromJson(unwrapPayload(payload), JsBridgeSecurityIdentificationData::class.java)
        }

    suspend fun parseWebUrlNavigationData(payload: String) = coroutineScope {
        gson.fromJson(unwrapPayload(payload), WebUrlNavigationData::class.java)
    }

    /**
     * The detail text goes into the script unquoted, so it must already be JavaScript literal text
     * such as JSON; with no detail, eventType "x" gives javascript:window.dispatchEvent(new
     * CustomEvent('x', { detail: {}})).
     */
    fun buildDispatchScript(
        eventType: String, detail: String? = null,
    ) = "javascript:window.dispatchEvent(new CustomEvent('$eventType', { detail: ${detail ?: "{}"}}))"
}
