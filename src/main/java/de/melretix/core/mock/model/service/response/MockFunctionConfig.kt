/*
 * One mocked function entry from the JSON response; each field is nullable and is null when
 * absent.
 */
package de.melretix.core.mock.model.service.response

import com.google.gson.annotations.SerializedName

data class MockFunctionConfig(
    @SerializedName("functionId")
    val functionId: String? = null,

    @SerializedName("functionName")
    val functionName: String? = null,

    @SerializedName("functionInfo")
    val functionInfo: String? = null
)
