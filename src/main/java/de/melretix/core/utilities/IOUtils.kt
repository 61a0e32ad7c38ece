/*
 * Provides stream helpers for closing without exceptions and for reading a whole stream into a
 * String with Guava's CharStreams.
 */
package de.melretix.core.utilities

import com.google.common.io.CharStreams
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import kotlin.text.Charsets

object IOUtils {
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ioe: Exception) {
            // Ignore.
        }
    }

    /**
     * Decodes as UTF-8 unless another charset is given; the stream is not closed here, so the
     * caller still owns it.
     */
    @Throws(IOException::class)
    fun readText(inputStream: InputStream, charset: Charset = Charsets.UTF_8): String =
        CharStreams.toString(InputStreamReader(inputStream, charset))
}
