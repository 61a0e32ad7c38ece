package de.melretix.module.leverage.model;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

import java.math.BigDecimal;

/**
 * Object that will keep the leverage result in a structured manner
 * Has the security object needed for live price update
 */
public class CBLeverageResultItem {
    /**
     * Its code type is set to ID_NOTATION when live prices are subscribed, so it must be set
     * before results reach the subscription.
     */
    private CBMarketSecurity mSecurity;
    private BigDecimal mGearing;
    private BigDecimal mStrike;

    /**
     * All fields stay null until their setters are called.
     */
    public CBLeverageResultItem() {
    }

    public BigDecimal getGearing() {
        return mGearing;
    }

    public CBMarketSecurity getSecurity() {
        return mSecurity;
    }

    public BigDecimal getStrike() {
        return mStrike;
    }

    public void setGearing(BigDecimal pGearing) {
        mGearing = pGearing;
    }

    public void setSecurity(CBMarketSecurity pSecurity) {
        mSecurity = pSecurity;
    }

    public void setStrike(BigDecimal pStrike) {
        mStrike = pStrike;
    }
}
