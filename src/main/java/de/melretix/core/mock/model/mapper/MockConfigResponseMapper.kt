/*
 * Converts a parsed mock configuration response into business models, one feature at a time
 * together with its nested functions. transform walks the feature list and calls mapFunctions for
 * each feature. A missing feature list or function list becomes an empty list, so callers never
 * receive null collections.
 */
package de.melretix.core.mock.model.mapper

import de.melretix.core.mock.model.business.MockConfigResponseBm
import de.melretix.core.mock.model.business.MockFeatureConfigBm
import de.melretix.core.mock.model.business.MockFunctionConfigBm
import de.melretix.core.mock.model.service.response.MockConfigResponse
import de.melretix.core.mock.model.service.response.MockFeatureConfig
import de.melretix.core.mock.model.service.response.MockFunctionConfig
import de.melretix.core.utilities.Transform

class MockConfigResponseMapper : Transform<MockConfigResponse, MockConfigResponseBm> {
    override fun transform(response: MockConfigResponse?): MockConfigResponseBm {
        // A null response is rejected with an exception instead of producing an empty
        // configuration.
        val mockConfigResponseDto = response ?: throw NullPointerException("Response cannot be null")
        val mockConfigBm = mockConfigResponseDto.mockConfig?.map { mockConfig ->
            val functions = mapFunctions(mockConfig)
            // Missing feature id, name or info become empty strings here.
            MockFeatureConfigBm(
                featureId = mockConfig.featureId.orEmpty(),
                featureName = mockConfig.featureName.orEmpty(),
                featureInfo = mockConfig.featureInfo.orEmpty(),
                functions = functions
            )
        }.orEmpty()

        return MockConfigResponseBm(mockConfig = mockConfigBm)
    }

    /**
     * Function fields are passed through as they are, without orEmpty, unlike the feature fields
     * above.
     */
    private fun mapFunctions(config: MockFeatureConfig): List<MockFunctionConfigBm> =
        config.functions?.map { mockConfig ->
            MockFunctionConfigBm(
                functionId = mockConfig.functionId,
                functionName = mockConfig.functionName,
                functionInfo = mockConfig.functionInfo
            )
        }.orEmpty()
}
