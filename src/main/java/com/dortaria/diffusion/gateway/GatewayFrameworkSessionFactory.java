package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.client.session.Session;

/**
 * Opens the session of a gateway framework, whose gateway type is marked with a leading
 * {@code $}.
 */
public interface GatewayFrameworkSessionFactory {

    /**
     * @return the opened session
     */
    Session openGatewayFramework();
}
