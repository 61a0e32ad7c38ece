/*
 * Reads or writes one field by reflection, opening access only for that single call.
 */
package de.melretix.core.utilities

import java.lang.reflect.Field

object CCReflectionUtils {

    @JvmStatic
    @Throws(IllegalAccessException::class)
    fun getFieldValue(field: Field, `object`: Any): Any? {
        field.isAccessible = true
        val value = field.get(`object`)
        // Access is switched off afterwards even if the field was already accessible before the
        // call.
        field.isAccessible = false
        return value
    }

    @JvmStatic
    @Throws(IllegalAccessException::class)
    fun setFieldValue(field: Field, `object`: Any, value: Any) {
        field.isAccessible = true
        field.set(`object`, value)
        field.isAccessible = false
    }
}
