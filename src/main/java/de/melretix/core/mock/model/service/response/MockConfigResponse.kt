/*
 * Gson-parsed root of the mock configuration response, holding the list of mocked features.
 */
package de.melretix.core.mock.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class MockConfigResponse(
    @SerializedName("mockConfig")
    val mockConfig: List<MockFeatureConfig>? = null
) : CBBaseResponse()
