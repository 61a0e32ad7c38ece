/*
 * Request with no parameters for the list of underlyings; it only names UnderlyingListResponse as
 * the type of its answer and supplies the fixed topic path the request is sent on.
 */
package de.melretix.module.leverage.service.models.request;

import de.melretix.core.network.CBBaseRequest;
import de.melretix.core.network.CBBaseResponse;
import de.melretix.module.leverage.service.models.response.UnderlyingListResponse;

public class UnderlyingRequest extends CBBaseRequest {

    @Override
    public Class<? extends CBBaseResponse> getResponseClass() {
        return UnderlyingListResponse.class;
    }

    @Override
    public String getTopicName() {
        return "de/consorsbank/mobile/md/v2/UnderlyingData";
    }

}
