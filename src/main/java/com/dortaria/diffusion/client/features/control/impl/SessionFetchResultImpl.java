/*
 * Wraps the reply to a session fetch query in immutable value objects. Each session entry becomes
 * a SessionResultImpl holding an unmodifiable property map, which can also carry a start time
 * entry. The outer object keeps those entries in an unmodifiable list, in the order the query
 * result supplied them, next to the total number of sessions the query selected. hasMore compares
 * that total with the number of entries held, so a caller can tell when the query matched more
 * sessions than were returned. Equality and hash codes go by these held values, so two results
 * built from the same data compare equal.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQueryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Thread safe implementation of {@link InternalClientControl.SessionFetchResult}
 */
@Immutable
final class SessionFetchResultImpl implements InternalClientControl.SessionFetchResult {

    /**
     * A single result entry
     */
    @Immutable
    static final class SessionResultImpl implements SessionResult {

        /**
         * Always an unmodifiable view. It wraps a private copy when the start time is added, and
         * otherwise the map returned by sessionInfo.getProperties() directly, without a copy.
         */
        private final Map<String, String> theProperties;

        /**
         * Constructor
         * 
         * @param sessionInfo
         * @param withStartTime <code>true</code> if the start time is included
         *            in the properties.
         */
        SessionResultImpl(SessionFetchQueryResult.SessionInfo sessionInfo, boolean withStartTime) {
            final Map<String, String> properties;
            if (withStartTime) {
                final long startTime = sessionInfo.getStartTime();
                // The map is copied first so the start time entry can be added without writing
                // into the map that sessionInfo returned.
                properties = new HashMap<String, String>(
                    sessionInfo.getProperties());
                // The start time is stored as a decimal string, so 1500 becomes "1500". The put
                // replaces any property the session already had under the "$StartTime" key.
                properties.put("$StartTime", Long.toString(startTime));
            } else {
                properties = sessionInfo.getProperties();
            }
            theProperties = Collections.unmodifiableMap(properties);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (null == o || getClass() != o.getClass()) {
                return false;
            }
            SessionResultImpl other = (SessionResultImpl) o;
            // Equality rests only on the property map, so two sessions whose properties match,
            // including any start time entry, compare equal.
            return theProperties.equals(other.theProperties);
        }

        @Override
        public int hashCode() {
            return theProperties.hashCode();
        }

        @Override
        public Map<String, String> properties() {
            return theProperties;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            final StringBuilder sb =
                new StringBuilder(100).append("SessionResult [Properties=")
                    .append(theProperties).append(']');
            return sb.toString();
        }
    }

    private final List<SessionResult> theSessions;
    private final int theTotalSelected;

    /**
     * Constructor
     * 
     * @param sessionFetchQueryResult
     * @param withStartTime <code>true</code> if the start time is included
     *            in the properties of each session.
     */
    SessionFetchResultImpl(SessionFetchQueryResult sessionFetchQueryResult,
        boolean withStartTime) {
        // The total is kept apart from the list because it can exceed the number of sessions
        // actually returned, and hasMore depends on that difference.
        theTotalSelected = sessionFetchQueryResult.totalSelectedChecked();
        final List<SessionResult> sessions = new ArrayList<SessionResult>();
        // Each session in the query result is wrapped with the same start time flag, keeping the
        // order in which sessions() iterates them.
        sessionFetchQueryResult.sessions().forEach(ses -> sessions
            .add(new SessionResultImpl(ses, withStartTime)));
        theSessions = Collections.unmodifiableList(sessions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        SessionFetchResultImpl other = (SessionFetchResultImpl) o;
        return theTotalSelected == other.theTotalSelected
            && theSessions.equals(other.theSessions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasMore() {
        // For example, a total of 25 with 10 sessions held gives true. A total of 10 with 10 held
        // gives false, as does an empty result with a total of 0.
        return theTotalSelected > theSessions.size();
    }

    @Override
    public int hashCode() {
        return Objects.hash(theTotalSelected, theSessions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        return theSessions.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<SessionResult> sessions() {
        return theSessions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        // Goes through sessions() so the reported size always matches the list handed to callers.
        return sessions().size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        final StringBuilder result =
            new StringBuilder(100).append("SessionFetchResult [sessions=")
                .append(theSessions).append(", total selected=")
                .append(theTotalSelected).append(']');
        return result.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int totalSelected() {
        return theTotalSelected;
    }
}
