/*
 * Hands out one shared instance whose startConnection builds a new handler for each connection;
 * each handler answers any challenge with an empty property map and reports a limit of one
 * conversation.
 */
package com.dortaria.diffusion.proxy;

import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;

import java.util.Collections;
import java.util.Map;

/**
 * Proxy authentication for proxies that need none: the first request must succeed.
 */
public final class NullHTTPProxyAuthentication implements HTTPProxyAuthentication {
    /**
     * The instance.
     */
    public static final NullHTTPProxyAuthentication INSTANCE = new NullHTTPProxyAuthentication();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private NullHTTPProxyAuthentication() {
    }

    @Override
    public ChallengeHandler startConnection() {
        return new ChallengeHandler() {
            @Override
            public Map<String, String> getResponse(Map<String, String> properties) {
                // Ignores the challenge properties and returns the immutable empty map.
                return Collections.emptyMap();
            }

            @Override
            public int getMaximumConversations() {
                return 1;
            }
        };
    }
}
