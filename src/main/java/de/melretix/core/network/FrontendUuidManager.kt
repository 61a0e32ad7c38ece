/*
 * Keeps one random UUID per FrontendId in memory, handing out the same one until remove drops it.
 */
package de.melretix.core.network

import de.melretix.core.network.model.FrontendId

import java.util.UUID

object FrontendUuidManager {
    private val uuidsById = LinkedHashMap<FrontendId, String>()
    fun getOrCreateUuid(frontendId: FrontendId): String {
        var uuid = uuidsById[frontendId]
        // A missing or blank entry is replaced by a new UUID.
        if (uuid.isNullOrBlank()) {
            uuid = UUID.randomUUID().toString()
            uuidsById[frontendId] = uuid
        }
        return uuid
    }

    fun remove(frontendId: FrontendId) {
        uuidsById.remove(frontendId)
    }
}
