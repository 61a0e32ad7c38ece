package com.dortaria.diffusion.command.commands.sessionfetch;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A fetch session query.
 */
@Immutable
public final class SessionFetchQuery {
    /**
     * Default value of the 'from' (earliest possible instant).
     */
    public static final Instant DEFAULT_FROM = Instant.MIN;

    /**
     * Default value of the 'to' (latest possible instant).
     */
    public static final Instant DEFAULT_TO = Instant.MAX;

    /**
     * Filter, from and to are dereferenced in equals, so they must be non-null. Requested
     * properties may be null.
     */
    private final String theFilter;
    private final Set<String> theRequestedProperties;
    private final Instant theFromInstant;
    private final Instant theToInstant;
    /**
     * The sign of the limit selects which end of a result is kept, and zero keeps none. The
     * serialiser uses Integer.MAX_VALUE when no limit is sent.
     */
    private final int theLimit;
    private final int theMaximumResultSize;
    private final boolean thisRequiresStartTime;

    /**
     * Query.
     *
     * @param filter the filter.
     * @param requestedProperties requested properties.
     * @param fromInstant the from instant.
     * @param toInstant the to instant.
     * @param limit a limit.
     * @param maximumResultSize the maximum result size.
     * @param requiresStartTime if the query requires start times.
     */
    public SessionFetchQuery(
            String filter,
            Set<String> requestedProperties,
            Instant fromInstant,
            Instant toInstant,
            int limit,
            int maximumResultSize,
            boolean requiresStartTime) {

        theFilter = filter;
        theRequestedProperties = requestedProperties;
        theFromInstant = fromInstant;
        theToInstant = toInstant;
        theLimit = limit;
        theMaximumResultSize = maximumResultSize;
        thisRequiresStartTime = requiresStartTime;
    }

    /**
     * Constrain the given result according to the limit specified.
     *
     * @param result the total result.
     * @param totalResultSetSize the total result set size.
     * @return The capped result.
     */
    public SessionFetchQueryResult constrainedResult(
            List<SessionFetchQueryResult.SessionInfo> result,
            int totalResultSetSize) {
        // The total passes through unchanged, so it still counts sessions that the limit trims
        // away.
        int localSize = result.size();

        // A zero limit returns no sessions but still reports the full total.
        if (theLimit == 0) {
            return new SessionFetchQueryResult(Collections.emptyList(), totalResultSetSize);
        }

        // Example: limits 5 and -5 both cap the result at 5 entries.
        int absLimitToApply = theLimit > 0 ? theLimit : -theLimit;

        // Already within the limit.
        if (localSize <= absLimitToApply) {
            // Returns the given list itself, not a copy.
            return new SessionFetchQueryResult(result, totalResultSetSize);
        }

        // A positive limit keeps the first entries, a negative one the last.
        if (theLimit > 0) {
            // Example: limit 3 over 10 entries keeps indices 0 to 2. The copy keeps the result
            // from being a view onto the input list.
            return new SessionFetchQueryResult(new ArrayList<>(result.subList(0, absLimitToApply)),
                    totalResultSetSize);
        } else {
            // Example: limit -3 over 10 entries keeps indices 7 to 9.
            return new SessionFetchQueryResult(new ArrayList<>(result.subList(
                    localSize - absLimitToApply,
                    localSize)),
                    totalResultSetSize);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SessionFetchQuery)) {
            return false;
        }

        SessionFetchQuery otherQuery = (SessionFetchQuery) other;
        // Every field takes part, matching hashCode.
        return theFilter.equals(otherQuery.theFilter)
                && Objects.equals(theRequestedProperties, otherQuery.theRequestedProperties)
                && theFromInstant.equals(otherQuery.theFromInstant)
                && theToInstant.equals(otherQuery.theToInstant)
                && theLimit == otherQuery.theLimit
                && theMaximumResultSize == otherQuery.theMaximumResultSize
                && thisRequiresStartTime == otherQuery.thisRequiresStartTime;
    }

    /**
     * The filter query.
     *
     * @return the filter.
     */
    public String getFilter() {
        return theFilter;
    }

    /**
     * Get the 'from' instant to include in the query.
     *
     * @return The Instant.
     */
    public Instant getFrom() {
        return theFromInstant;
    }

    /**
     * Get the limit required.
     *
     * @return the limit.
     */
    public int getLimit() {
        return theLimit;
    }

    /**
     * Get the maximum result size.
     *
     * @return the maximum result size.
     */
    public int getMaximumResultSize() {
        return theMaximumResultSize;
    }

    /**
     * Get the requested properties, possibly null.
     *
     * @return the requested properties.
     */
    public Set<String> getRequestedProperties() {
        return theRequestedProperties;
    }

    /**
     * Get the 'to' instant to include in the query.
     *
     * @return The Instant.
     */
    public Instant getTo() {
        return theToInstant;
    }

    @Override
    public int hashCode() {
        return Objects.hash(theFilter,
                theRequestedProperties,
                theFromInstant,
                theToInstant,
                theLimit,
                theMaximumResultSize,
                thisRequiresStartTime);
    }

    /**
     * Require start time.
     *
     * @return if the query requires start time.
     */
    public boolean requiresStartTime() {
        return thisRequiresStartTime;
    }

    @Override
    public String toString() {
        return
            new StringBuilder(200)
                .append("SessionFetchQuery [Filter=")
                .append(theFilter)
                .append(", Requested properties=")
                .append(theRequestedProperties)
                .append(", From=")
                .append(theFromInstant)
                .append(", To=")
                .append(theToInstant)
                .append(", Limit=")
                .append(theLimit)
                .append(", Max result size=")
                .append(theMaximumResultSize)
                .append(", Requires start time=")
                .append(thisRequiresStartTime)
                .append(']')
                .toString();
    }

    /**
     * A version of this query which requires start times.
     *
     * @return the modified query.
     */
    public SessionFetchQuery withStartTime() {
        // Returns this when the flag is already set. Otherwise it returns a copy with every other
        // field unchanged.
        if (thisRequiresStartTime) {
            return this;
        }
        return new SessionFetchQuery(theFilter,
                theRequestedProperties,
                theFromInstant,
                theToInstant,
                theLimit,
                theMaximumResultSize,
                true);
    }

}
