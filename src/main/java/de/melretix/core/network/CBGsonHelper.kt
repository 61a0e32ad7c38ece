/*
 * Static helpers that parse JSON into a given class from a stream, a string or a byte array, and
 * serialize objects, all through one shared default Gson instance.
 */
package de.melretix.core.network

import com.google.gson.Gson

import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class CBGsonHelper {

    companion object {

        private val gson = Gson()


        @JvmStatic
        @Throws(UnsupportedEncodingException::class)

        fun <T> fromStream(`in`:InputStream, classOfT:Class<T>): T {

            // Decodes the stream as UTF-8; closing the stream is left to the caller.
            val reader = InputStreamReader(`in`, "UTF-8")

            val parsedObject:T = gson.fromJson(reader, classOfT)

            return parsedObject
        }


        @JvmStatic
        fun <T> fromString(string:String, classOfT:Class<T>): T? {

            try {

                val parsedObject:T = gson.fromJson(string, classOfT)

                return parsedObject
            }
            catch (e:UnsupportedEncodingException) {

                return null
            }
        }


        @JvmStatic
        fun <T> fromBytes(bs:ByteArray?, classOfT:Class<T>): T? {

            if (bs==null)
                return null

            // Unlike fromStream, this decodes the bytes with the platform default charset; null
            // input gives null without any parsing.
            return fromString(String(bs, Charset.defaultCharset()), classOfT)
        }


        @JvmStatic
        fun toJson(obj: Any):String {

            return gson.toJson(obj).toString()
        }
    }
}
