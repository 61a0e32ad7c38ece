/*
 * Pairs a device UUID with its expiry text, renders both as a JSON-shaped string, and treats two
 * instances as equal when both fields match.
 */
package de.melretix.tpp.uuid.model

class TppDeviceUuid(
    val deviceUuid: String,
    val expiryDate: String
) {
    override fun toString(): String {
        // Values are inserted as they are, e.g. "a" and "b" give {"deviceUuid" : "a", "expiryDate"
        // : "b"}.
        return """{"deviceUuid" : "$deviceUuid", "expiryDate" : "$expiryDate"}"""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TppDeviceUuid) return false
        if (deviceUuid != other.deviceUuid) return false
        if (expiryDate != other.expiryDate) return false
        return true
    }

    override fun hashCode(): Int {
        var result = deviceUuid.hashCode()
        result = 31 * result + expiryDate.hashCode()
        return result
    }

}
