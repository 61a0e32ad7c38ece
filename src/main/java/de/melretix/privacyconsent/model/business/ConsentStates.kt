/*
 * Wraps a mutable list of per-type consent stores; equality and hash follow the list's contents in
 * order, so changing the list or its stores changes both.
 */
package de.melretix.privacyconsent.model.business

class ConsentStates (
    val list : MutableList<ConsentStateStore>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentStates) return false

        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        return list.hashCode()
    }

    override fun toString(): String {
        return "ConsentStates(list=$list)"
    }
}
