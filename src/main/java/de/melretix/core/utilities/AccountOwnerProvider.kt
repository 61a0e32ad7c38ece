/*
 * Keeps one process-wide, thread-safe string-to-string map that any caller may read or replace.
 */
package de.melretix.core.utilities

import com.google.common.collect.Maps

object AccountOwnerProvider {
    @JvmField
    var cache: MutableMap<String, String> = Maps.newConcurrentMap()
}
