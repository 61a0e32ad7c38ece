/*
 * Value object for the system authentication setup: the known principals, the action taken for
 * anonymous connections, the roles given to anonymous sessions, and a map of trusted
 * client-proposed session properties to their validations. The constructors store the caller's
 * collections by reference and make no copy, so callers must not change them afterwards. equals,
 * hashCode and toString use all four fields.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.AnonymousConnectionAction;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SessionPropertyValidation;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SystemAuthenticationConfiguration;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SystemPrincipal;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link SystemAuthenticationConfiguration}.
 *
 */
@Immutable
public final class SystemAuthenticationConfigurationImpl implements SystemAuthenticationConfiguration {

    private final Collection<SystemPrincipal> principals;
    private final AnonymousConnectionAction anonymousAction;
    private final Set<String> rolesForAnonymousSessions;
    private final Map<String, SessionPropertyValidation> trustedProperties;

    /**
     * Constructor.
     *
     * @param principals the collection of {@link SystemPrincipal}s
     * @param anonymousAction the {@link AnonymousConnectionAction}
     * @param rolesForAnonymousSessions the roles assigned to all anonymous sessions
     */
    public SystemAuthenticationConfigurationImpl(
        Collection<SystemPrincipal> principals,
        AnonymousConnectionAction anonymousAction,
        Set<String> rolesForAnonymousSessions) {
        // Supplies an empty trusted-property map. By the Map equality contract, such a
        // configuration equals one built with the four-argument constructor and any other empty
        // map.
        this(principals, anonymousAction, rolesForAnonymousSessions, Collections.emptyMap());
    }

    /**
     * Constructor.
     *
     * @param principals the collection of {@link SystemPrincipal}s
     * @param anonymousAction the {@link AnonymousConnectionAction}
     * @param rolesForAnonymousSessions the roles assigned to all anonymous sessions
     * @param trustedProperties trusted client-proposed session properties
     */
    public SystemAuthenticationConfigurationImpl(
        Collection<SystemPrincipal> principals,
        AnonymousConnectionAction anonymousAction,
        Set<String> rolesForAnonymousSessions,
        Map<String, SessionPropertyValidation> trustedProperties) {
        super();

        // No null checks are made here, but equals and hashCode dereference every field, so all
        // four arguments must be non-null for those methods to work.
        this.principals = principals;
        this.anonymousAction = anonymousAction;
        this.rolesForAnonymousSessions = rolesForAnonymousSessions;
        this.trustedProperties = trustedProperties;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        // Requires the exact same class, checking for null before calling getClass.
        if ((otherObject != null) && (SystemAuthenticationConfigurationImpl.class == otherObject.getClass())) {
            SystemAuthenticationConfigurationImpl other = (SystemAuthenticationConfigurationImpl) otherObject;

            // Principals are compared through the collection's own equals, so whether order
            // matters depends on the concrete collection type the caller passed in.
            return  anonymousAction.equals(other.anonymousAction) &&
                principals.equals(other.principals) &&
                rolesForAnonymousSessions.equals(other.rolesForAnonymousSessions) &&
                trustedProperties.equals(other.trustedProperties);
        }
        return false;
    }

    @Override
    public AnonymousConnectionAction getAnonymousAction() {
        return anonymousAction;
    }

    @Override
    public Collection<SystemPrincipal> getPrincipals() {
        return principals;
    }

    @Override
    public Set<String> getRolesForAnonymousSessions() {
        return rolesForAnonymousSessions;
    }

    @Override
    public Map<String, SessionPropertyValidation> getTrustedClientProposedProperties() {
        return trustedProperties;
    }

    @Override
    public int hashCode() {
        // Each step of the form hash += 31 * hash + x makes hash equal to 32 * hash + x. For
        // example, a principals hash of 1 and an action hash of 2 give 1 + 31 + 2 = 34, which is
        // 32 * 1 + 2.
        int hash = principals.hashCode();
        hash += 31 * hash + anonymousAction.hashCode();
        hash += 31 * hash + rolesForAnonymousSessions.hashCode();
        hash += 31 * hash + trustedProperties.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // Only the anonymous action is labelled. Principals, roles and trusted properties print by
        // position using their own toString.
        return String.format(
            "%s[%s, anonymous connection action=%s, %s, %s]",
            SystemAuthenticationConfigurationImpl.class.getSimpleName(),
            principals,
            anonymousAction,
            rolesForAnonymousSessions,
            trustedProperties);
    }

}
