/*
 * Builds primary initiator remote server definitions. A retry delay is configured on the builder,
 * and build validates the name, URLs and connector before passing them to the definition factory.
 * The retry delay starts at 1000 and returns to 1000 on reset. build reads the delay but does not
 * change it, so one builder can produce several definitions with the same delay.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.RemoteServers.PrimaryInitiator;
import com.dortaria.diffusion.client.features.control.RemoteServers.PrimaryInitiator.PrimaryInitiatorBuilder;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Type;
import com.dortaria.diffusion.servers.RemoteServerDefinitionImpl;

import java.util.ArrayList;
import java.util.List;

import java8.util.Objects;

import net.jcip.annotations.NotThreadSafe;

/**
 * Builder for RemoteServer of type primary initiator.
 */
@NotThreadSafe
public final class PrimaryInitiatorBuilderImpl
    extends RemoteServerBuilderImpl<PrimaryInitiatorBuilder>
    implements PrimaryInitiatorBuilder {

    /**
     * Default retry delay; reset restores this same value, so the two must stay equal.
     */
    private int theRetryDelay = 1000;

    /**
     * Constructor.
     */
    public PrimaryInitiatorBuilderImpl() {
        super(Type.PRIMARY_INITIATOR);
    }

    private static String validateConnector(String connector) {
        // Null fails at once with NullPointerException, and surrounding whitespace is removed, so
        // "  c1 " is kept as "c1".
        final String trimmed = Objects.requireNonNull(connector, "connector is null").trim();

        // A connector of only spaces trims to length zero and is rejected.
        if (trimmed.length() == 0) {
            throw new IllegalArgumentException("Non whitespace connector must be supplied");
        }

        return trimmed;
    }

    private List<String> validateUrls(List<String> urls) {
        // Checked before the loop because an empty list would otherwise pass with no URL checked
        // at all.
        if (urls.isEmpty()) {
            throw new IllegalArgumentException("urls is empty");
        }

        // Collects the trimmed URLs in a new list; the first invalid URL throws and the rest are
        // not checked.
        final List<String> theUrls = new ArrayList<>(urls.size());
        for (String url : urls) {
            theUrls.add(validateUrl(url));
        }

        return theUrls;
    }

    @Override
    public PrimaryInitiator build(String name, List<String> urls, String connector) {
        // Arguments are evaluated left to right, so a bad name is reported before bad URLs, and
        // bad URLs before a bad connector.
        return RemoteServerDefinitionImpl.createPrimaryDefinition(
            validateName(name),
            validateUrls(Objects.requireNonNull(urls, "urls is null")),
            theRetryDelay,
            validateConnector(connector));
    }

    @Override
    public PrimaryInitiatorBuilder retryDelay(int delay) {
        // Zero is allowed; only negative values are rejected.
        if (delay < 0) {
            throw new IllegalArgumentException("delay is invalid");
        }

        theRetryDelay = delay;
        return this;
    }

    @Override
    public PrimaryInitiatorBuilder reset() {
        theRetryDelay = 1000;
        return this;
    }
}
