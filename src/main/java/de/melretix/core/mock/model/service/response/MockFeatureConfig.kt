/*
 * One mocked feature as read from JSON by Gson, with its mocked functions nested as
 * MockFunctionConfig entries.
 */
package de.melretix.core.mock.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * An explicit JSON null for functions still gives null; MockConfigResponseMapper turns that into
 * an empty list.
 */
data class MockFeatureConfig(
    @SerializedName("featureId")
    val featureId: String? = null,
    @SerializedName("featureName")
    val featureName: String? = null,
    @SerializedName("featureInfo")
    val featureInfo: String? = null,
    @SerializedName("functions")
    val functions: List<MockFunctionConfig>? = emptyList()
)
