package de.melretix.accounts.ui;

import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks through which the accounts UI passes navigation targets to its host. The funnel
 * navigation data must not be null.
 */
public interface AccountsNavigationListener {

    /**
     * Callback for navigation by marketdata.
     *
     * @param marketSecurity selected {@link de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity}
     */
    void onMarketSecurity(CBMarketSecurity marketSecurity);

    /**
     * Callback to navigate to content defined by model.
     *
     * @param model navigation data
     */
    void onFunnelNavigation(@NotNull JsBridgeFunnelNavigationData model);
}
