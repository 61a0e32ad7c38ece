package de.eltatro.network.utils

import android.content.Context

import java.util.Properties

/**
 * Reads a `*.properties` file from the assets into a new instance of a config class. Each
 * property sets the field of the same name, converted to the field's type (Int, Long, Boolean or
 * String); properties without a field are logged and skipped. A system property
 * `connection.<name>` (e.g. `connection.hostPort`) replaces the file's value: the setting that points
 * the app at a server on this machine.
 */
class CBPropertyReader<T>(
    private val context: Context,
    private val fileName: String,
    private val configClass: Class<T>
) {

    fun build(): T {
        val properties = Properties()
        context.assets.open(fileName).use { properties.load(it) }
        val config = configClass.getDeclaredConstructor().newInstance()
        for (name in properties.stringPropertyNames()) {
            val field = try {
                configClass.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                CBLogger.w(TAG, "$fileName: no field for property $name")
                continue
            }
            val value = System.getProperty("connection.$name", properties.getProperty(name)).trim()
            field.isAccessible = true
            field.set(config, when (field.type) {
                Int::class.javaObjectType, Int::class.javaPrimitiveType -> value.toInt()
                Long::class.javaObjectType, Long::class.javaPrimitiveType -> value.toLong()
                Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> value.toBoolean()
                else -> value
            })
        }
        return config
    }

    private companion object {
        const val TAG = "CBPropertyReader"
    }
}
