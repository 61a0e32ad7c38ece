package com.dortaria.diffusion.client.session.proxy;

/**
 * Creates {@link HTTPProxyAuthentication} instances.
 */
public interface ProxyAuthenticationFactory {

    /**
     * @param username the proxy user
     * @param password the proxy password
     * @return HTTP Basic authentication with the given user and password
     */
    HTTPProxyAuthentication basic(String username, String password);
}
