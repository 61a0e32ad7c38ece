package com.dortaria.diffusion.client.session.proxy;

import java.util.Map;

/**
 * Authentication with an HTTP proxy.
 */
public interface HTTPProxyAuthentication {

    /**
     * @return a handler for one proxy connection's challenges
     */
    ChallengeHandler startConnection();

    /**
     * Answers the challenges of a proxy for one connection.
     */
    interface ChallengeHandler {
        /**
         * @param properties the headers of the proxy's challenge
         * @return the headers to send with the next request
         */
        Map<String, String> getResponse(Map<String, String> properties);

        /**
         * @return how many request and challenge rounds may take place
         */
        int getMaximumConversations();
    }
}
