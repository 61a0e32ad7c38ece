package com.dortaria.diffusion.client.features.control.clients;

import com.dortaria.diffusion.client.callbacks.Callback;
import com.dortaria.diffusion.client.callbacks.ContextCallback;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;

/**
 * Read and change the server's system authentication store: its principals and how anonymous
 * sessions and client proposed session properties are treated.
 */
public interface SystemAuthenticationControl extends SecurityStoreFeature {

    CompletableFuture<SystemAuthenticationConfiguration> getSystemAuthentication();

    void getSystemAuthentication(ConfigurationCallback callback);

    <C> void getSystemAuthentication(C context, ConfigurationContextCallback<C> callback);

    /**
     * @return a builder of scripts for {@link #updateStore(String)}
     */
    ScriptBuilder scriptBuilder();

    /**
     * What happens to sessions that give no principal.
     */
    enum AnonymousConnectionAction {
        /** They are allowed. */
        ALLOW,
        /** They are refused. */
        DENY,
        /** The next authenticator decides. */
        ABSTAIN
    }

    /**
     * A principal of the store.
     */
    interface SystemPrincipal {

        String getName();

        Set<String> getAssignedRoles();

        /**
         * @return the principal that must be used to change this one, if any
         */
        Optional<String> getLockingPrincipal();
    }

    /**
     * How a client proposed session property is checked.
     */
    interface SessionPropertyValidation {

        /**
         * The property must have one of the values.
         */
        interface ValuesSessionPropertyValidation extends SessionPropertyValidation {
            Set<String> getValues();
        }

        /**
         * The property must match the regular expression.
         */
        interface MatchesSessionPropertyValidation extends SessionPropertyValidation {
            String getRegex();
        }
    }

    /**
     * The content of the system authentication store.
     */
    interface SystemAuthenticationConfiguration {

        Collection<SystemPrincipal> getPrincipals();

        AnonymousConnectionAction getAnonymousAction();

        Set<String> getRolesForAnonymousSessions();

        Map<String, SessionPropertyValidation> getTrustedClientProposedProperties();
    }

    /**
     * Builds system authentication store scripts; each method returns a builder with a command
     * added.
     */
    interface ScriptBuilder {

        ScriptBuilder addPrincipal(String principal, String password, Set<String> roles);

        ScriptBuilder addPrincipal(String principal, String password, Set<String> roles, String lockingPrincipal);

        ScriptBuilder removePrincipal(String principal);

        ScriptBuilder assignRoles(String principal, Set<String> roles);

        ScriptBuilder setPassword(String principal, String password);

        ScriptBuilder verifyPassword(String principal, String password);

        ScriptBuilder allowAnonymousConnections(Set<String> roles);

        ScriptBuilder denyAnonymousConnections();

        ScriptBuilder abstainAnonymousConnections();

        ScriptBuilder trustClientProposedPropertyIn(String propertyName, Set<String> allowedValues);

        ScriptBuilder trustClientProposedPropertyMatches(String propertyName, String regex);

        ScriptBuilder ignoreClientProposedProperty(String propertyName);

        ScriptBuilder append(ScriptBuilder other);

        String script();
    }

    /**
     * Receives the system authentication configuration.
     */
    interface ConfigurationCallback extends Callback {

        void onReply(SystemAuthenticationConfiguration configuration);
    }

    /**
     * Receives the system authentication configuration, with a context.
     *
     * @param <C> the context type
     */
    interface ConfigurationContextCallback<C> extends ContextCallback<C> {

        void onReply(C context, SystemAuthenticationConfiguration configuration);
    }
}
