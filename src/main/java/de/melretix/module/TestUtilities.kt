/*
 * Reads a named resource from the test classpath as text and turns it into an object of any given
 * type with a shared Gson.
 */
package de.melretix.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.melretix.core.utilities.IOUtils
import java.io.IOException
import java.lang.reflect.Type

object TestUtilities {

    private val gson: Gson by lazy {
        GsonBuilder().disableHtmlEscaping().create()
    }

    @Throws(IOException::class)
    fun readFile(jsonFileName: String): String {
        val stream = TestUtilities::class.java.classLoader.getResourceAsStream(jsonFileName)
        // The !! throws a NullPointerException when no resource has that name.
        val json = IOUtils.readText(stream!!)
        IOUtils.closeQuietly(stream)
        return json
    }

    @Throws(IOException::class)
    fun <T> readTestDataMock(jsonFileName: String, typeOfT: Type): T {
        val json = readFile(jsonFileName)
        // Unchecked: the caller's T must match typeOfT, or the mismatch shows up where the result
        // is used.
        return gson.fromJson(json, typeOfT)
    }
}
