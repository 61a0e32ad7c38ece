/*
 * Answers any proxy challenge with a single Proxy-Authorization header carrying Basic credentials.
 * The username and password are joined by a colon, turned into ISO-8859-1 bytes, then Base64
 * encoded. The challenge properties passed in are ignored.
 */
package com.dortaria.diffusion.proxy;

import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.utils.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Handler for basic proxy authentication.
 */
public final class HTTPBasicChallengeHandler implements HTTPProxyAuthentication.ChallengeHandler {

    private final String username;
    private final String password;

    /**
     * Constructor.
     *
     * @param username the username
     * @param password the password
     */
    public HTTPBasicChallengeHandler(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> getResponse(Map<String, String> properties) {
        return Collections.singletonMap(
            "Proxy-Authorization",
            "Basic " + Base64.encode(
                (username + ":" + password).getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Override
    public int getMaximumConversations() {
        // With HTTPProxyNegotiator this allows one unauthenticated CONNECT plus one retry that
        // carries the credentials.
        return 2;
    }
}
