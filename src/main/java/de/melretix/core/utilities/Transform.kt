/*
 * Single-method converter from a nullable input to a nullable output.
 */
package de.melretix.core.utilities

fun interface Transform<in FromType, out ToType> {
    fun transform(value: FromType?): ToType?
}
