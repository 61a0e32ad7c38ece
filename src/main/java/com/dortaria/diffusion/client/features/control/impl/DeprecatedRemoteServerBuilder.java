/*
 * Collects settings for a remote server over chained calls and, on create, builds a
 * secondary-initiator definition. The definition combines a trimmed name and URL with the current
 * principal, credentials, connection options and missing-topic filter. Each setter changes the
 * builder and returns it. Settings therefore persist across several create calls until reset
 * restores the defaults of empty principal, no credentials, no options and no filter.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Builder;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.ConnectionOption;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.impl.CredentialsImpl;
import com.dortaria.diffusion.servers.RemoteServerDefinitionImpl;

import java.util.HashMap;
import java.util.Map;

import java8.util.Objects;

import net.jcip.annotations.NotThreadSafe;

/**
 * Deprecated remote RemoteServer implementation.
 *
 * <P>
 * <i>The Builder interface for remote RemoteServers.</i>
 *
 */
@NotThreadSafe
public final class DeprecatedRemoteServerBuilder implements Builder {
    /**
     * The principal to use
     */
    private String thePrincipal = "";

    /**
     * The credentials to use
     */
    private Credentials theCredentials = CredentialsImpl.NO_CREDENTIALS;

    /**
     * Connection options map.
     */
    private Map<ConnectionOption, String> theConnectionOptions = new HashMap<>();

    /**
     * The missing topic notification filter.
     */
    private String theMissingTopicNotificationFilter = null;

    /**
     * The topic selectors.
     */
    private final TopicSelectors theTopicSelectors;

    /**
     * Constructor.
     *
     * @param topicSelectors the topicSelectors to be used
     */
    public DeprecatedRemoteServerBuilder(
        final TopicSelectors topicSelectors) {

        // The selectors are kept only to validate missing-topic filters when they are set.
        theTopicSelectors = topicSelectors;
    }

    @Override
    public Builder connectionOption(
        final ConnectionOption connectionOption,
        final String value) {
        // A null value removes that option rather than storing null, so passing null clears an
        // earlier setting. The option key must be non-null in both branches.
        if (value == null) {
            theConnectionOptions.remove(Objects.requireNonNull(connectionOption, "connectionOption is null"));
        }
        else {
            theConnectionOptions.put(
                Objects.requireNonNull(connectionOption, "connectionOption is null"),
                Objects.requireNonNull(value, "value is null"));
        }
        return this;
    }

    @Override
    public Builder connectionOptions(
        final Map<ConnectionOption, String> connectionOptions) {

        // Copies the given map, so later changes to the caller's map do not affect this builder.
        // Any options set earlier are replaced, not merged.
        theConnectionOptions =
            new HashMap<>(
                Objects.requireNonNull(
                    connectionOptions, "connectionOptions is null"));
        return this;
    }

    @Override
    public RemoteServer create(
        String name,
        String url) {

        // Surrounding whitespace is trimmed before the emptiness check. For example, " " is
        // rejected, and " a " becomes "a".
        name = Objects.requireNonNull(name, "name is null").trim();
         if (name.length() == 0) {
             throw new IllegalArgumentException(
                 "Non whitespace name must be supplied");
         }

         // The URL gets the same trimming and emptiness rule as the name. Its format is not
         // checked here.
         url = Objects.requireNonNull(url, "url is null").trim();
         if (url.length() == 0) {
             throw new IllegalArgumentException(
                 "Non whitespace url must be supplied");
         }

         // The type is always SECONDARY_INITIATOR. Every other value comes from the builder's
         // current fields.
         return RemoteServerDefinitionImpl.createSecondaryDefinition(
             RemoteServer.Type.SECONDARY_INITIATOR,
             name,
             url,
             thePrincipal,
             theConnectionOptions,
             theMissingTopicNotificationFilter,
             theCredentials);
    }

    @Override
    public Builder credentials(Credentials credentials) {
        // Null is rejected. To remove credentials, use reset, which restores the no-credentials
        // default.
        theCredentials = Objects.requireNonNull(credentials, "credentials is null");
        return this;
    }

    @Override
    public Builder missingTopicNotificationFilter(String missingTopicNotificationFilter) {
        // A non-null filter must parse as a topic selector. The parsed value is discarded, and a
        // parse failure is rethrown with a new message and the original as its cause. Null is
        // accepted and clears the filter.
        if (missingTopicNotificationFilter != null) {
            try {
                theTopicSelectors.parse(missingTopicNotificationFilter);
            }
            catch(final IllegalArgumentException e) {
                throw new IllegalArgumentException(
                    "filter is invalid",
                    e);
            }
        }

        this.theMissingTopicNotificationFilter = missingTopicNotificationFilter;
        return this;
    }

    @Override
    public Builder principal(String principal) {
        thePrincipal = Objects.requireNonNull(principal, "principal is null");
        return this;
    }

    @Override
    public Builder reset() {
        // Restores every field except the topic selectors. The option map is replaced with a new
        // one instead of being cleared.
        thePrincipal = "";
        theCredentials = CredentialsImpl.NO_CREDENTIALS;
        theConnectionOptions = new HashMap<>();
        theMissingTopicNotificationFilter = null;
        return this;
    }
}
