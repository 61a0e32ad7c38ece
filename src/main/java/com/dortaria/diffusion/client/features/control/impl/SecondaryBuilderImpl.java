/*
 * Holds and validates the settings shared by secondary server builders: principal, credentials,
 * connection options and a missing topic notification filter. Setters check their input at once
 * and return the builder cast to its concrete type, so calls can be chained. A null value clears a
 * setting back to its default instead of failing. Connection option values are checked per option
 * and stored in normalised text, and acceptor builders also refuse the options listed as invalid
 * for acceptors. Subclasses read the accumulated state through the getters when they build, and
 * reset restores every default.
 */
package com.dortaria.diffusion.client.features.control.impl;

import static com.dortaria.diffusion.client.types.impl.CredentialsImpl.NO_CREDENTIALS;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.ConnectionOption;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Type;
import com.dortaria.diffusion.client.features.control.RemoteServers.SecondaryServer.SecondaryBuilder;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.configuration.LimitTimeouts;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import java8.util.Objects;

import net.jcip.annotations.NotThreadSafe;

/**
 * Implements common customisations of secondary server
 * builders.
 *
 * @param <B> Builder type
 */
@NotThreadSafe
/*package*/ abstract class SecondaryBuilderImpl<B> extends RemoteServerBuilderImpl<B> implements SecondaryBuilder<B> {

    /**
     * Invalid connection options when configuring a secondary acceptor.
     */
    private static final EnumSet<ConnectionOption> INVALID_ACCEPTOR_OPTIONS = EnumSet.of(
        ConnectionOption.RECONNECTION_TIMEOUT,
        ConnectionOption.RETRY_DELAY,
        ConnectionOption.RECOVERY_BUFFER_SIZE);


    /**
     * The empty string is the default and is also what principal(null) and reset store.
     */
    private String thePrincipal = "";

    /**
     * Never null, because credentials(null) and reset store NO_CREDENTIALS instead.
     */
    private Credentials theCredentials = NO_CREDENTIALS;

    /**
     * connectionOptions and reset replace this map as a whole, while connectionOption edits it in
     * place; it only ever holds validated values.
     */
    private Map<ConnectionOption, String> theConnectionOptions = new HashMap<>();

    /**
     * Null means no filter; a non-null value has already parsed as a topic selector.
     */
    private String theMissingTopicNotificationFilter = null;

    /**
     * Used only to check that a filter expression parses.
     */
    private final TopicSelectors theTopicSelectors;

    SecondaryBuilderImpl(Type type, TopicSelectors selectors) {
        super(type);
        theTopicSelectors = selectors;
    }

    /**
     * Returns the parsed number re-rendered, so " 0042 " is stored as "42". Example with min 1024:
     * "2048" passes; "512" and "abc" both throw IllegalArgumentException, the second wrapping the
     * NumberFormatException. Values outside int range also count as invalid.
     */
    private static String minimumValueOption(ConnectionOption option, String value, int min) {
        try {
            final int val = Integer.parseInt(value.trim());

            if (val < min) {
                throw new IllegalArgumentException("Connection Option '"
                    + option
                    + "' value '"
                    + value
                    + "' cannot be less than "
                    + min);
            }

            return Integer.toString(val);
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("Connection Option '"
                + option
                + "' value '"
                + value
                + "' is invalid",
                e);
        }
    }

    /**
     * Parses the value as a long and passes it, with the option name, to LimitTimeouts; the int
     * result is stored as text. Only parse failures are rewrapped here.
     */
    private static String timeoutOption(ConnectionOption option, String value) {
        try {
            return Integer.toString(
                LimitTimeouts.limitTimeout(
                    option.toString(),
                    Long.parseLong(value.trim())));
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("Connection Option '"
                + option
                + "' value '"
                + value
                + "' is invalid",
                e);
        }
    }

    /**
     * The common null and acceptor checks run first, so a forbidden acceptor option is rejected
     * before its value is parsed.
     */
    private String validateConnectionOption(ConnectionOption option, String value) {
        validateOption(option, value);

        // Validate based on option type
        switch (option) {
            case CONNECTION_TIMEOUT:
            case WRITE_TIMEOUT:
            case RECONNECTION_TIMEOUT:
                return timeoutOption(option, value);
            // Buffers must be at least 1024, the queue at least 1, and the recovery buffer and
            // retry delay at least 0.
            case INPUT_BUFFER_SIZE:
            case OUTPUT_BUFFER_SIZE:
                return minimumValueOption(option, value, 1024);
            case MAXIMUM_QUEUE_SIZE:
                return minimumValueOption(option, value, 1);
            case RECOVERY_BUFFER_SIZE:
                return minimumValueOption(option, value, 0);
            case RETRY_DELAY:
                return minimumValueOption(option, value, 0);
            // Reached only for an option constant not listed above.
            default:
                throw new IllegalArgumentException("Unknown option " + option);
        }
    }

    private void validateOption(ConnectionOption option, String value) {
        // Only connectionOptions can get here with null, from a null map value, because
        // connectionOption treats a null value as removal.
        if (value == null) {
            throw new NullPointerException("Connection Option '"
                + option
                + "' value is null");
        }

        // Example: an acceptor builder given RETRY_DELAY throws here, while other secondary
        // builder types accept it.
        if (getType() == Type.SECONDARY_ACCEPTOR
            && INVALID_ACCEPTOR_OPTIONS.contains(option)) {
            throw new IllegalArgumentException("Connection Option "
                + option
                + " cannot be specified for "
                + Type.SECONDARY_ACCEPTOR
                + " servers");
        }
    }

    @Override
    public final B connectionOption(ConnectionOption option, String value) {
        final ConnectionOption connectionOption = Objects.requireNonNull(option, "connectionOption is null");

        // A null value removes the option rather than failing, and an invalid value throws with
        // the map left unchanged.
        if (value == null) {
            theConnectionOptions.remove(connectionOption);
        }
        else {
            theConnectionOptions.put(
                connectionOption,
                validateConnectionOption(
                    connectionOption, value));
        }

        return type();
    }

    @Override
    public final B connectionOptions(Map<ConnectionOption, String> map) {

        // Null clears all options.
        if (map == null) {
            theConnectionOptions = new HashMap<>();
        }
        else {
            // Entries go into a new map that is assigned only after every one passes, so a single
            // bad entry leaves the previous options intact.
            final Map<ConnectionOption, String> options = new HashMap<>(map.size());
            for (Entry<ConnectionOption, String> entry : map.entrySet()) {
                final ConnectionOption option = entry.getKey();
                options.put(
                    option,
                    validateConnectionOption(
                        option,
                        entry.getValue()));
            }

            theConnectionOptions = options;
        }

        return type();
    }

    @Override
    public final B credentials(Credentials credentials) {
        if (credentials == null) {
            theCredentials = NO_CREDENTIALS;
        }
        else {
            theCredentials = credentials;
        }

        return type();
    }

    /**
     * Returns the connection options.
     *
     * @return the connection options
     */
    final Map<ConnectionOption, String> getConnectionOptions() {
        // Returns the held map itself, not a copy.
        return theConnectionOptions;
    }

    /**
     * Returns the credentials.
     *
     * @return the credentials
     */
    protected final Credentials getCredentials() {
        return theCredentials;
    }

    /**
     * Returns the filter to notify the callback handler about missing topics.
     *
     * @return the filter
     */
    final String getMissingTopicNotificationFilter() {
        return theMissingTopicNotificationFilter;
    }

    /**
     * Returns the principal.
     *
     * @return the principal
     */
    protected final String getPrincipal() {
        return thePrincipal;
    }

    @Override
    public final B missingTopicNotificationFilter(final String filter) {

        // The filter is parsed only to validate it, and the original string is what gets stored. A
        // parse failure is rethrown with a prefixed message and without the original cause.
        if (filter != null) {
            try {
                theTopicSelectors.parse(filter);
            }
            catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException("filter is invalid : " + ex.getMessage());
            }
        }

        theMissingTopicNotificationFilter = filter;
        return type();
    }

    @SuppressWarnings("unchecked")
    private B type() {
        // The unchecked cast holds only when each subclass passes its own builder interface as B,
        // as SecondaryAcceptorBuilderImpl does.
        return (B)this;
    }

    @Override
    public final B principal(String principal) {

        if (principal == null) {
            thePrincipal = "";
        }
        else {
            thePrincipal = principal;
        }
        return type();
    }

    @Override
    public B reset() {
        // Restores the same defaults as the field initialisers, so the two must be kept in step.
        thePrincipal = "";
        theCredentials = NO_CREDENTIALS;
        theConnectionOptions = new HashMap<>();
        theMissingTopicNotificationFilter = null;
        return type();
    }
}
