/*
 * Holds the mutable consent state and last-confirmed timestamp for one fixed consent type, and
 * compares by value over all three fields. copyFrom overwrites state and timestamp from another
 * store, so a store used as a hash key can stop matching after a copy.
 */
package de.melretix.privacyconsent.model.business

class ConsentStateStore(
    val type: ConsentType,
    var state: ConsentState? = null,
    var lastConfirmedTimestamp: Long? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentStateStore) return false

        if (type != other.type) return false
        if (state != other.state) return false
        if (lastConfirmedTimestamp != other.lastConfirmedTimestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Null fields contribute 0, so a store with no state and no timestamp hashes from its type
        // alone.
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (lastConfirmedTimestamp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConsentStateStore(type=$type, state=$state, lastConfirmedTimestamp=$lastConfirmedTimestamp)"
    }
}

/**
 * The receiver keeps its own type even when newValue's type differs, because only state and
 * timestamp are copied.
 */
fun ConsentStateStore.copyFrom(newValue: ConsentStateStore) {
    state = newValue.state
    lastConfirmedTimestamp = newValue.lastConfirmedTimestamp
}
