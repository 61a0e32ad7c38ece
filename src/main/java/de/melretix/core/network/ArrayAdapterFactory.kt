/*
 * Gives Gson an ArrayAdapter for each ArrayList type; other types get null, so Gson's own adapters
 * handle them.
 */
package de.melretix.core.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

import java.lang.reflect.ParameterizedType

class ArrayAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {

        try {

            if (type.rawType == ArrayList::class.java) {
                val elementType = (type.type as ParameterizedType).actualTypeArguments[0]
                // A raw or nested element type, e.g. ArrayList<List<String>>, fails a cast here;
                // the error is printed and null is returned.
                val elementClass = elementType as Class<T>

                return ArrayAdapter(elementClass) as TypeAdapter<T>?
            }
        }catch(e:Exception) {

            e.printStackTrace()
        }

        return null
    }
}
