/*
 * Event that carries a single market security, given to the constructor and returned unchanged by
 * its getter.
 */
package de.melretix.snapshot.ui.model;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

public class CBExchangeChangedEvent
{
    private CBMarketSecurity security;

    public CBExchangeChangedEvent(CBMarketSecurity security)
    {
        this.security = security;
    }

    public CBMarketSecurity getSecurity()
    {
        return security;
    }
}
