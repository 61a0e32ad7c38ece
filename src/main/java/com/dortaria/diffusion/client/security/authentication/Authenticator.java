package com.dortaria.diffusion.client.security.authentication;

import com.dortaria.diffusion.client.types.Credentials;

import java.util.Map;

/**
 * Decides whether a session may be opened with the principal and credentials it gave.
 */
public interface Authenticator {

    /**
     * @param principal the principal the session gave
     * @param credentials its credentials
     * @param sessionProperties the session's fixed properties
     * @param proposedProperties the properties the session proposed
     * @param callback receives the decision
     */
    void authenticate(
        String principal,
        Credentials credentials,
        Map<String, String> sessionProperties,
        Map<String, String> proposedProperties,
        Callback callback);

    /**
     * Receives one authentication decision.
     */
    interface Callback {

        /** Let the next authenticator decide. */
        void abstain();

        /** Allow the session. */
        void allow();

        /**
         * Allow the session with these session properties.
         *
         * @param properties the properties to set
         */
        void allow(Map<String, String> properties);

        /** Refuse the session. */
        void deny();
    }
}
