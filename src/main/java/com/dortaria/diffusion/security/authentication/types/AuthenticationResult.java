package com.dortaria.diffusion.security.authentication.types;

import java.util.Map;
import java.util.Set;

/**
 * What an authenticator adds to the session it accepts.
 */
public interface AuthenticationResult {

    /**
     * @return properties to add to the session
     */
    Map<String, String> getAdditionalProperties();

    /**
     * @return roles to add to the session
     */
    Set<String> getAdditionalRoles();
}
