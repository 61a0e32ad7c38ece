/*
 * Describes a query for session details as an immutable value. Every builder method returns a new
 * instance that copies all fields and replaces one. fetch turns the fields into a
 * SessionFetchQuery, sends it through the context's service and wraps the reply in
 * SessionFetchResultImpl. One int holds both the count and the direction of results: a positive
 * limit takes the first n, a negative limit takes the last n, 0 requests none and
 * Integer.MAX_VALUE requests all. A null property set means all properties.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQuery;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQueryResult;

import java.time.Instant;
import java.util.Set;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * The implementation of {@link InternalClientControl.SessionFetchRequest}.
 *
 */
@Immutable
final class SessionFetchRequestImpl implements InternalClientControl.SessionFetchRequest {
    /**
     * The {@link SessionFetchContext} used to issue requests.
     */
    private final SessionFetchContext theContext;

    /**
     * The filter expression to apply.
     */
    private final String theFilter;

    /**
     * The properties to request.
     */
    private final Set<String> theProperties;

    /**
     * The from instant for filtering.
     */
    private final Instant theFromInstant;

    /**
     * The to instant for filtering.
     */
    private final Instant theToInstant;

    /**
     * The maximum number of results.
     */
    private final int theLimit;

    /**
     * The maximum result size.
     */
    private final int theMaximumResultSize;

    /**
     * Constructor for default request.
     *
     * @param context
     *            the @{link SessionFetchContext} to use.
     */
    SessionFetchRequestImpl(SessionFetchContext context) {
        // Defaults: filter "all", every property (null), the query's default time bounds, no limit
        // (MAX_VALUE), and a result size equal to the context's maximum message size.
        this(context, "all", null, SessionFetchQuery.DEFAULT_FROM, SessionFetchQuery.DEFAULT_TO, Integer.MAX_VALUE,
                context.getMaximumMessageSize());
    }

    /**
     * Constructor.
     *
     * @param context
     *            the @{link SessionFetchContext} to use.
     * @param filter
     *            the filter.
     * @param properties
     *            the properties or null for all properties.
     * @param fromInstant
     *            the from instant.
     * @param toInstant
     *            the to instant.
     * @param limit
     *            the limit.
     * @param maximumResultSize
     *            the maximum result size.
     */
    private SessionFetchRequestImpl(
            SessionFetchContext context,
            String filter,
            Set<String> properties,
            Instant fromInstant,
            Instant toInstant,
            int limit,
            int maximumResultSize) {

        // No checks happen here. The public builder methods validate their argument before calling
        // this.
        theContext = context;
        theFilter = filter;
        theProperties = properties;
        theFromInstant = fromInstant;
        theToInstant = toInstant;
        theLimit = limit;
        theMaximumResultSize = maximumResultSize;
    }

    /**
     * @return The integer number if non-negative, else an IllegalArgumentException is thrown.
     */
    private static int requireNonNegative(int number, String field) {
        // Rejects only negative values, so 0 is accepted and yields a request for no results.
        if (number < 0) {
            throw new IllegalArgumentException(field + " must be non-negative");
        }

        return number;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            final SessionFetchRequestImpl other = (SessionFetchRequestImpl) obj;

            // The context is not compared, so equal requests may use different services.
            // Properties use Objects.equals because null, meaning all properties, is a valid
            // value.
            return theFilter.equals(other.theFilter)
                && Objects.equals(theProperties, other.theProperties)
                && theFromInstant.equals(other.theFromInstant)
                && theToInstant.equals(other.theToInstant)
                && theLimit == other.theLimit
                && theMaximumResultSize == other.theMaximumResultSize;
        }
    }

    @Override
    public CompletableFuture<InternalClientControl.SessionFetchResult> fetch() {
        // Start time is requested when all properties are requested (null) or either listed name
        // is present. The same flag is passed to the query and to the result wrapper so that both
        // treat the reply the same way.
        final boolean isStartTimeRequested = (theProperties == null)
                || theProperties.contains("$StartTime")
                || theProperties.contains("*F");

        final SessionFetchQuery command =
            new SessionFetchQuery(theFilter, theProperties, theFromInstant, theToInstant, theLimit,
                theMaximumResultSize, isStartTimeRequested);

        return theContext.service().sendCommand(command)
            .thenApply(result -> new SessionFetchResultImpl(result, isStartTimeRequested));
    }

    @Override
    public InternalClientControl.SessionFetchRequest filter(String filter) {
        return new SessionFetchRequestImpl(theContext, Objects.requireNonNull(filter, "filter is null"), theProperties,
                theFromInstant, theToInstant, theLimit, theMaximumResultSize);
    }

    @Override
    public InternalClientControl.SessionFetchRequest first(int number) {
        // Stores a positive limit. first(3) gives limit 3, shown as "First 3".
        return new SessionFetchRequestImpl(theContext, theFilter, theProperties, theFromInstant, theToInstant,
                requireNonNegative(number, "number"), theMaximumResultSize);
    }

    @Override
    public InternalClientControl.SessionFetchRequest from(Instant time) {
        // isAfter is strict, so a from instant equal to the current to instant is allowed.
        if (Objects.requireNonNull(time, "time is null").isAfter(theToInstant)) {
            throw new IllegalArgumentException("time is after the 'to' time");
        }

        return new SessionFetchRequestImpl(theContext, theFilter, theProperties, time, theToInstant, theLimit,
                theMaximumResultSize);
    }

    /**
     * Uses the same fields as equals, so the context is left out. Null properties contribute 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = prime * result + theFilter.hashCode();
        result = prime * result + theFromInstant.hashCode();
        result = prime * result + theLimit;
        result = prime * result + theMaximumResultSize;
        result = prime * result + ((theProperties == null) ? 0 : theProperties.hashCode());
        result = prime * result + theToInstant.hashCode();

        return result;
    }

    @Override
    public InternalClientControl.SessionFetchRequest last(int number) {
        // Stores the count negated. last(5) gives limit -5, which toString shows as "Last 5".
        // last(0) gives 0, the same as first(0).
        return new SessionFetchRequestImpl(theContext, theFilter, theProperties, theFromInstant, theToInstant,
                0 - requireNonNegative(number, "number"), theMaximumResultSize);
    }

    @Override
    public InternalClientControl.SessionFetchRequest maximumResultSize(int maximumSize) {
        // The size is capped at the context's maximum message size. With a maximum of 65536, a
        // request of 100000 becomes 65536, and a request of 500 throws.
        if (maximumSize < 1024) {
            throw new IllegalArgumentException("maximumSize is invalid");
        }

        return new SessionFetchRequestImpl(theContext, theFilter, theProperties, theFromInstant, theToInstant,
                theLimit, Math.min(theContext.getMaximumMessageSize(), maximumSize));
    }

    @Override
    public InternalClientControl.SessionFetchRequest to(Instant time) {
        // isBefore is strict, so to may equal the current from instant.
        if (Objects.requireNonNull(time, "time is null").isBefore(theFromInstant)) {
            throw new IllegalArgumentException("time is before the 'from' time");
        }

        return new SessionFetchRequestImpl(theContext, theFilter, theProperties, theFromInstant, time, theLimit,
                theMaximumResultSize);
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder(100);
        buffer.append("SessionFetchRequest [");
        // Decodes the signed limit. MAX_VALUE is checked before the positive branch so that the
        // default prints as "All results".
        if (theLimit == 0) {
            buffer.append("No results");
        } else if (theLimit == Integer.MAX_VALUE) {
            buffer.append("All results");
        } else if (theLimit > 0) {
            buffer.append("First ").append(theLimit);
        } else {
            buffer.append("Last ").append(-theLimit);
        }
        buffer.append(", Filter=").append(theFilter);
        buffer.append(", Requested properties=");
        if (theProperties == null) {
            buffer.append("All");
        } else if (theProperties.isEmpty()) {
            buffer.append("None");
        } else {
            buffer.append(theProperties);
        }

        // From and to are shown only when they differ from the query defaults.
        if (!theFromInstant.equals(SessionFetchQuery.DEFAULT_FROM)) {
            buffer.append(", From=").append(theFromInstant);
        }

        if (!theToInstant.equals(SessionFetchQuery.DEFAULT_TO)) {
            buffer.append(", To=").append(theToInstant);
        }

        buffer.append(", Maximum result size=").append(theMaximumResultSize);

        return buffer.append(']').toString();
    }

    @Override
    public InternalClientControl.SessionFetchRequest withProperties(String... properties) {
        // A first element of null selects all properties (null). Otherwise the array becomes an
        // immutable set. An empty call gives an empty set, which toString shows as "None", and
        // fetch then does not request start time.
        return new SessionFetchRequestImpl(theContext, theFilter, properties.length > 0 && properties[0] == null
                ? null
                : ImmutableSet.of(properties), theFromInstant, theToInstant, theLimit, theMaximumResultSize);
    }
}
