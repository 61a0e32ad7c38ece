package de.melretix.core.utilities

/**
 * Converts a nullable value; each implementation decides what null input yields.
 */
interface Transform<FromType, ToType> {
    fun transform(value: FromType?): ToType?
}
