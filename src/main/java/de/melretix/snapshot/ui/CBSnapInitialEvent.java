/*
 * Event that carries the market security a snapshot starts with; it only stores it and hands it
 * back.
 */
package de.melretix.snapshot.ui;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

/**
 * Init Snapshot
 */
public class CBSnapInitialEvent {

    private CBMarketSecurity security;

    public CBSnapInitialEvent(CBMarketSecurity security) {
        this.security = security;
    }

    public CBMarketSecurity getSecurity() {
        return security;
    }
}
