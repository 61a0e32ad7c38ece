/*
 * Parsed underlying list: Gson fills a map from security type to its underlyings, and
 * getLeverageSecurityModels regroups that map into CBLeverageSecurityModel objects for the caller.
 */
package de.melretix.module.leverage.service.models.response;

import com.google.gson.annotations.SerializedName;

import de.melretix.core.network.CBBaseResponse;
import de.melretix.module.leverage.service.models.CBLeverageSecurity;
import de.melretix.module.leverage.service.models.CBLeverageSecurityModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnderlyingListResponse extends CBBaseResponse {

    @SerializedName("underlyings")
    private Map<Underlying.SecurityType, List<Underlying>> underlyingsMap;

    public UnderlyingListResponse() {
    }

    /**
     * Replaces a missing map with an empty one, so the conversion yields an empty list instead of
     * failing.
     */
    private Map<Underlying.SecurityType, List<Underlying>> getUnderlyingsMap() {
        if(underlyingsMap == null){
            underlyingsMap = new LinkedHashMap<>();
        }
        return underlyingsMap;
    }

    /**
     * Builds a new list on every call, with one model per map entry in the map's iteration order.
     * The model type is the key's label; for example, STOCKS gives Aktien. Each Underlying becomes
     * a CBLeverageSecurity with its id, name and identifier type copied. The underlying's own
     * securityType is not read; the map key decides the group.
     */
    public ArrayList<CBLeverageSecurityModel> getLeverageSecurityModels(){

        ArrayList<CBLeverageSecurityModel> leverageSecurityModels = new ArrayList<>();

        Iterator<Map.Entry<Underlying.SecurityType, List<Underlying>>> mapIterator = getUnderlyingsMap().entrySet().iterator();

        while (mapIterator.hasNext()){
            Map.Entry<Underlying.SecurityType, List<Underlying>> mapEntry = mapIterator.next();
            Underlying.SecurityType type = mapEntry.getKey();
            CBLeverageSecurityModel leverageSecurityModel = new CBLeverageSecurityModel();
            leverageSecurityModel.setType(type.id);

            // A null list for a type still yields a model, with an empty security list.
            if(mapEntry.getValue() !=null){
                for(Underlying underlying : mapEntry.getValue()){
                    CBLeverageSecurity leverageSecurity = new CBLeverageSecurity();
                    leverageSecurity.setSecurityId(underlying.getSecurityId());
                    leverageSecurity.setName(underlying.getName());
                    leverageSecurity.setIdentifierType(underlying.getIdentifierType());
                    leverageSecurityModel.getLeverageSecurity().add(leverageSecurity);
                }
            }
            leverageSecurityModels.add(leverageSecurityModel);
        }

        return leverageSecurityModels;

    }

    public void setUnderlyingsMap(Map<Underlying.SecurityType, List<Underlying>> underlyingsMap) {
        this.underlyingsMap = underlyingsMap;
    }

    @Override
    public boolean isSecuredResponse() {
        return false;
    }

}
