/*
 * Turns a JSON value into a list whether it holds one element or an array of them, so a list field
 * also accepts a lone value. Gson reaches it through ArrayAdapterFactory for ArrayList fields.
 * Each element is parsed by a Gson that has the same factory registered, so nested ArrayList
 * fields inside elements get the same treatment.
 */
package de.melretix.core.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads either a single value or a JSON array into a list of elements.
internal class ArrayAdapter<T>(adapterclass: Class<T>) : TypeAdapter<List<T>>() {

    private var elementClass: Class<T>? = adapterclass

    override fun write(out: JsonWriter?, value: List<T>?) {
    }

    override fun read(reader: JsonReader?): List<T> {
        val list:ArrayList<T> = ArrayList()
        val gson: Gson = GsonBuilder().registerTypeAdapterFactory(ArrayAdapterFactory()).create()

        // A string, number, boolean or object becomes a one-element list; any other token, null
        // included, yields an empty list.
        if(reader?.peek() == JsonToken.STRING || reader?.peek() == JsonToken.NUMBER || reader?.peek() == JsonToken.BOOLEAN) {

            list.add(gson.fromJson(reader, elementClass))

        }else
        if(reader?.peek() == JsonToken.BEGIN_OBJECT) {

            val obj:T = gson.fromJson(reader, this.elementClass)
            list.add(obj)
        } else
        if (reader?.peek() == JsonToken.BEGIN_ARRAY) {
            // Each array item is parsed as the element class, e.g. [1,2] with Integer gives [1,
            // 2].
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(gson.fromJson(reader, this.elementClass))
            }
            reader.endArray()
        }
        return list
    }
}
