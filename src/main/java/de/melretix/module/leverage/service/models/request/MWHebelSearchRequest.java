/*
 * Request object for a leverage-product search, holding the underlying security id, exercise
 * right, product type and gearing as search criteria. Each field is written under the JSON name
 * given in its SerializedName annotation. getResponseClass names MWHebelSearchResponse as the
 * matching response type, and getTopicName supplies the fixed topic path for this request.
 */
package de.melretix.module.leverage.service.models.request;

import com.google.gson.annotations.SerializedName;

import de.melretix.core.network.CBBaseRequest;
import de.melretix.core.network.CBBaseResponse;
import de.melretix.module.leverage.MWExerciseRight;
import de.melretix.module.leverage.service.models.response.MWHebelSearchResponse;

public class MWHebelSearchRequest extends CBBaseRequest {

    @SerializedName("securityIdForSearch")
    private String securityIdForSearch ;


    @SerializedName("exerciseRight")
    private MWExerciseRight exerciseRight;

    @SerializedName("productType")
    private String productType;


    /**
     * Gearing is sent as text here, while MWHebelSearchItem reports gearing back as a BigDecimal.
     */
    @SerializedName("gearing")
    private String gearing;

    /**
     * All four criteria are stored as given; null values are accepted and kept.
     */
    public MWHebelSearchRequest(String securityIdForSearch, MWExerciseRight exerciseRight, String productType, String gearing) {
        this.securityIdForSearch = securityIdForSearch;
        this.exerciseRight = exerciseRight;
        this.productType = productType;
        this.gearing = gearing;
    }

    public MWExerciseRight getExerciseRight() {
        return exerciseRight;
    }

    public String getGearing() {
        return gearing;
    }

    public String getProductType() {
        return productType;
    }
    @Override
    public Class<? extends CBBaseResponse> getResponseClass() {
        return MWHebelSearchResponse.class;
    }

    public String getSecurityIdForSearch() {
        return securityIdForSearch;
    }

    public void setExerciseRight(MWExerciseRight exerciseRight) {
        this.exerciseRight = exerciseRight;
    }

    public void setGearing(String gearing) {
        this.gearing = gearing;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSecurityIdForSearch(String securityIdForSearch) {
        this.securityIdForSearch = securityIdForSearch;
    }

    @Override
    public String getTopicName() {
        return "de/consorsbank/mobile/md/v2/mdHebelSearchRequest";
    }
}
