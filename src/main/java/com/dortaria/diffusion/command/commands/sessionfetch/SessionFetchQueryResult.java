package com.dortaria.diffusion.command.commands.sessionfetch;

import com.dortaria.diffusion.client.features.InvalidFilterException;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import java8.util.Objects;
import java8.util.function.BinaryOperator;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.ThreadSafe;

/**
 * Representation of the result of a session fetch query. Results may be combined with a {@link Merger}.
 */
@ThreadSafe
public final class SessionFetchQueryResult {

    /**
     * An "empty" result on which reduce can be performed.
     */
    public static final SessionFetchQueryResult EMPTY_SESSION_FETCH_RESULT =
            new SessionFetchQueryResult(Collections.emptyList(), 0);

    /**
     * Lists are stored as given. removeStartTimes changes the SessionInfo objects in place, so
     * every holder of the same entries sees the change.
     */
    private final List<SessionInfo> theSessions;
    private final int theTotalSelected;
    private final List<ErrorReport> theErrors;

    /**
     * Successful result.
     *
     * @param sessions the collected session
     * @param totalSelected the total selected
     */
    public SessionFetchQueryResult(List<SessionInfo> sessions, int totalSelected) {
        theSessions = sessions;
        theTotalSelected = totalSelected;
        // A successful result always has an empty error list, so hasErrors is false.
        theErrors = Collections.emptyList();
    }

    /**
     * Error result.
     *
     * @param errors an error report
     */
    public SessionFetchQueryResult(List<ErrorReport> errors) {
        theSessions = Collections.emptyList();
        // An error result carries no sessions and a total of 0.
        theTotalSelected = 0;
        theErrors = errors;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SessionFetchQueryResult other = (SessionFetchQueryResult) obj;
        return theTotalSelected == other.theTotalSelected
                && Objects.equals(theSessions, other.theSessions)
                && Objects.equals(theErrors, other.theErrors);
    }

    /**
     * Any errors associated with the result.
     *
     * @return list of errors
     */
    public List<ErrorReport> errors() {
        return theErrors;
    }

    /**
     * Indicate if the result has any error.
     *
     * @return flag
     */
    public boolean hasErrors() {
        return !theErrors.isEmpty();
    }

    @Override
    public int hashCode() {
        return Objects.hash(theSessions, theTotalSelected, theErrors);
    }

    /**
     * Is result empty.
     *
     * @return if no session present
     */
    public boolean isEmpty() {
        // True only when there are no sessions and the total is 0. A result with no sessions but a
        // non-zero total still counts as non-empty.
        return theSessions.isEmpty() && theTotalSelected == 0;
    }

    void removeStartTimes() {
        theSessions.forEach(SessionInfo::removeStartTime);
    }

    /**
     * Get the selected sessions.
     *
     * @return sessions
     */
    public List<SessionInfo> sessions() {
        return theSessions;
    }

    @Override
    public String toString() {
        return
            new StringBuilder(100).append("SessionFetchQueryResult [sessions=")
                .append(theSessions)
                .append(", total=")
                .append(theTotalSelected)
                .append(", Errors=")
                .append(theErrors)
                .append(']')
                .toString();
    }

    /**
     * Get the total selected sessions.
     *
     * @return total selected
     */
    public int totalSelected() {
        return theTotalSelected;
    }

    /**
     * Get the total selected sessions, failing if the result has errors.
     *
     * @return total selected
     * @throws InvalidFilterException if the result has errors
     */
    public int totalSelectedChecked() {
        // Throws when the result holds errors instead of returning 0.
        if (!theErrors.isEmpty()) {
            throw new InvalidFilterException("Invalid session filter", theErrors);
        }
        return theTotalSelected;
    }

    /**
     * A merger for two results.
     */
    @Immutable
    public static final class Merger implements BinaryOperator<SessionFetchQueryResult> {

        /**
         * Supplies the limit used to trim merged sessions and decides whether start times are
         * kept.
         */
        private final SessionFetchQuery theQuery;

        /**
         * Constructor.
         *
         * @param query the query applied to the merged results.
         */
        public Merger(SessionFetchQuery query) {
            theQuery = query;
        }

        /**
         * Generate the final result from two merged results.
         *
         * @param result1 left
         * @param result2 right
         * @return the final result.
         */
        public SessionFetchQueryResult finalise(SessionFetchQueryResult result1, SessionFetchQueryResult result2) {
            // Start times are cleared only after merging, because the merge sorts sessions by
            // start time.
            SessionFetchQueryResult finalResult = apply(result1, result2);
            if (!theQuery.requiresStartTime()) {
                finalResult.removeStartTimes();
            }

            return finalResult;
        }

        @Override
        public SessionFetchQueryResult apply(
                SessionFetchQueryResult result1,
                SessionFetchQueryResult result2) {

            if (result1.hasErrors() || result2.hasErrors()) {
                List<ErrorReport> errors = new ArrayList<>(result1.errors());
                errors.addAll(result2.errors());
                return new SessionFetchQueryResult(errors);
            }

            // An empty side acts as the identity, so EMPTY_SESSION_FETCH_RESULT can seed a
            // reduction.
            if (result1.isEmpty()) {
                return result2;
            }

            if (result2.isEmpty()) {
                return result1;
            }

            List<SessionInfo> result1Session = result1.sessions();
            List<SessionInfo> result2Session = result2.sessions();

            List<SessionInfo> mergedList;

            // When one side has no sessions, the other side's list is reused as it is, but both
            // totals are still added.
            if (result1Session.isEmpty()) {
                mergedList = result2Session;
            } else if (result2Session.isEmpty()) {
                mergedList = result1Session;
            } else {
                mergedList = new ArrayList<>(result1Session.size() + result2Session.size());
                mergedList.addAll(result1Session);
                mergedList.addAll(result2Session);
                // Sorting puts sessions in ascending start-time order, so a positive limit keeps
                // the earliest and a negative one the latest.
                Collections.sort(mergedList);
            }

            // Totals are added before the limit applies. Example: totals 5 and 7 give 12, even
            // when a limit of 3 keeps three sessions.
            return theQuery.constrainedResult(mergedList, result1.totalSelected() + result2.totalSelected());
        }
    }

    /**
     * Session information to be returned.
     */
    @ThreadSafe
    public static final class SessionInfo implements Comparable<SessionInfo> {

        /**
         * Volatile, so a cleared start time is seen by other threads reading this info.
         */
        private volatile Long theStartTime;

        private final Map<String, String> theProperties;

        /**
         * Constructor.
         *
         * @param startTime the start time.
         * @param requestedProperties requested properties
         */
        public SessionInfo(Long startTime, Map<String, String> requestedProperties) {
            theStartTime = startTime;
            theProperties = requestedProperties;
        }

        private void removeStartTime() {
            theStartTime = null;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            SessionInfo otherInfo = (SessionInfo) other;
            // Properties must be non-null, since they are dereferenced here.
            return Objects.equals(theStartTime, otherInfo.theStartTime)
                    && theProperties.equals(otherInfo.theProperties);
        }

        /**
         * Get the properties matching the requested set.
         *
         * @return the properties
         */
        public Map<String, String> getProperties() {
            return theProperties;
        }

        /**
         * Get the start time of the session (null if not present or removed).
         *
         * @return time
         */
        public Long getStartTime() {
            return theStartTime;
        }

        @Override
        public int hashCode() {
            return Objects.hash(theStartTime, theProperties);
        }

        @Override
        public String toString() {
            return "SessionInfo [Start time="
                    + theStartTime
                    + ", Properties="
                    + theProperties
                    + "]";
        }

        @Override
        public int compareTo(SessionInfo other) {
            // Both start times must be non-null, because comparing unboxes them. Only the start
            // time is compared, so unequal infos with the same start time compare as 0.
            return Long.compare(theStartTime, other.theStartTime);
        }
    }
}
