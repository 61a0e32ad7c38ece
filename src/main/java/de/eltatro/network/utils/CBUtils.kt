/*
 * Copies a List of strings into a new typed Array.
 */
package de.eltatro.network.utils

object CBUtils {

    fun asArray(list: List<String>): Array<String> {
        return list.toTypedArray()
    }
}
