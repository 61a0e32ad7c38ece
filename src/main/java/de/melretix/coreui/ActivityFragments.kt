/*
 * Registry of Fragmentable entries in a HashMap keyed by instanceId, for registering, looking up,
 * removing and clearing them.
 */
package de.melretix.coreui

import androidx.fragment.app.Fragment
import java.util.HashMap

class ActivityFragments {

    interface Fragmentable {

        val instanceId: String
        fun get(): Fragment?

    }

    private val fragments: MutableMap<String, Fragmentable> = HashMap()

    fun register(fragmentable: Fragmentable) {
        // An entry whose instanceId is already present replaces the earlier one.
        fragments[fragmentable.instanceId] = fragmentable
    }

    fun clear() {
        fragments.clear()
    }

    fun find(instanceId: String): Fragmentable? {
        return fragments[instanceId]
    }

    fun unregister(fragmentable: Fragmentable) {
        // Removes by id, so it drops whatever entry currently holds that id, even another object.
        fragments.remove(fragmentable.instanceId)
    }

}
