package com.dortaria.diffusion.command.commands.control.authentication;

import java.util.Collections;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * The decision of an authenticator: abstain, deny, or allow with session properties to set.
 */
@Immutable
public final class AuthenticatorResponse {

    /**
     * The kind of decision.
     */
    public enum Decision {
        ABSTAIN, DENY, ALLOW
    }

    public static final AuthenticatorResponse ABSTAIN =
        new AuthenticatorResponse(Decision.ABSTAIN, Collections.emptyMap());

    public static final AuthenticatorResponse DENY =
        new AuthenticatorResponse(Decision.DENY, Collections.emptyMap());

    private final Decision decision;
    private final Map<String, String> properties;

    private AuthenticatorResponse(Decision decision, Map<String, String> properties) {
        this.decision = decision;
        this.properties = properties;
    }

    /**
     * @param properties the session properties to set
     * @return a response allowing the session
     */
    public static AuthenticatorResponse allow(Map<String, String> properties) {
        return new AuthenticatorResponse(Decision.ALLOW, properties);
    }

    public Decision getDecision() {
        return decision;
    }

    /**
     * @return the session properties to set, empty unless allowed
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AuthenticatorResponse && decision == ((AuthenticatorResponse) obj).decision
            && properties.equals(((AuthenticatorResponse) obj).properties);
    }

    @Override
    public int hashCode() {
        return decision.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        return "AuthenticatorResponse [" + decision + ", " + properties + "]";
    }
}
