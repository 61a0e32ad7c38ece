/*
 * Links login and logout to user tracking and the network layer, once registerListener has added
 * this object as a secured listener on the default authentication manager. On logout, the tracking
 * flag is reset and then the network session is cleared and the client reset.
 */
package de.melretix.authentication;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.network.CCNetworkService;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.tracking.CCGetUserHelper;

public class CCGetUserWrapper implements AuthenticationListener {

    public void registerListener() {
        CCAuthenticationManager.Companion.getDefaultManager().addSecuredListener(this);
    }

    @Override
    public void onLogIn() {
        CCGetUserHelper.INSTANCE.markLoggedIn();
    }

    @Override
    public void onLogOut() {
        CCGetUserHelper.INSTANCE.markNotLoggedIn();
        CCNetworkService.clearSession();
        CCNetworkService.resetClient();
    }
}
