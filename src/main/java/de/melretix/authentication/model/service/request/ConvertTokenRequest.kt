/*
 * Gson request body that carries a single token under the JSON name "token".
 */
package de.melretix.authentication.model.service.request

import com.google.gson.annotations.SerializedName

class ConvertTokenRequest(
    @field:SerializedName("token")
    private val token: String
)
