/*
 * Reads and writes one private app file that holds a two-byte type tag followed by data defined by
 * a handler. writeData builds the whole payload in memory: it writes the tag, lets an
 * OutputStreamHandler add the rest, then passes the bytes to writeFile. readData loads the file
 * through readFile and readAll, reads the tag back, and passes it with the remaining stream to an
 * InputStreamHandler. The shared appContext must be set before any read or write, or those calls
 * throw an IOException.
 */
package de.melretix.core.persistence

import android.content.Context
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.CCUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class CCDataStore(private val fileName: String?) {

    private val tag = CCDataStore::class.java.name

    @Throws(IOException::class)
    fun readFile(): ByteArray? {
        // Without a context this throws, and readData turns that into false.
        val context = appContext ?: throw IOException("Context not set")
        val stream = context.openFileInput(fileName)

        return readAll(BufferedInputStream(stream))
                .also {
                    stream?.close()
                }
    }

    /**
     * Returns true once the handler has run, and false when the file is missing, appContext is
     * unset or the handler throws an IOException. The result is never null.
     */
    fun readData(handler: InputStreamHandler): Boolean? {
        var stream: DataInputStream? = null
        try {
            stream = ByteArrayInputStream(readFile()!!).let {
                DataInputStream(it)
            }

            stream?.apply {
                // The stored data starts with its type as a short
                val type = readShort()
                handler.handle(type.toInt(), this)
                return true
            }
        } catch (e: IOException) {
            CCLogger.debugWithClass(null, tag, "Read Data Exception")
        } finally {
            CCUtils.closeQuietly(stream)
        }

        return false
    }

    @Throws(IOException::class)
    fun writeFile(data: ByteArray) {
        val context = appContext ?: throw IOException("Context not set")
        context.openFileOutput(fileName, Context.MODE_PRIVATE).also { fos ->
            BufferedOutputStream(fos)
            fos?.write(data)
            fos?.close()
        }
    }

    @Throws(IOException::class)
    fun writeData(type: Int, handler: OutputStreamHandler) {
        val stream = ByteArrayOutputStream(256)
        val dataStream = DataOutputStream(stream)
        try {
            // Only the low 16 bits are kept, and readShort reads them back as signed, so a type of
            // 40000 comes back as -25536.
            dataStream.writeShort(type)
            handler.handle(dataStream)

            writeFile(stream.toByteArray())
        } finally {
            CCUtils.closeQuietly(dataStream)
        }
    }

    interface OutputStreamHandler {
        @Throws(IOException::class)
        fun handle(stream: DataOutputStream?)
    }

    interface InputStreamHandler {
        @Throws(IOException::class)
        fun handle(type: Int?, stream: DataInputStream?)
    }

    companion object {
        @JvmField
        var appContext: Context? = null

        @Throws(IOException::class)
        @JvmStatic
        fun readAll(ins: InputStream): ByteArray? {
            return ByteArrayOutputStream(512).also {
                val data = ByteArray(512)
                // Reads in 512-byte chunks until a read returns 0 or -1, so a 1200-byte file is
                // copied as 512, 512 and 176 bytes.
                var len = ins.read(data, 0, 512)
                while (len > 0) {
                    it.write(data, 0, len)
                    len = ins.read(data, 0, 512)
                }
            }.toByteArray()
        }
    }
}
