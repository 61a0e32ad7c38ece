/*
 * Creates Gson converters for Retrofit, either with Gson's defaults or with HTML escaping turned
 * off so characters such as < and = are written as they are.
 */
package de.eltatro.network.http

import com.google.gson.GsonBuilder

import retrofit2.converter.gson.GsonConverterFactory

object RetrofitGsonConverterFactory {
    fun default() = GsonConverterFactory.create()
    fun disableHtmlEscaping() = GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create())
}
