package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.clients.ClientControl;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

/**
 * The client control interface.
 * <P>
 * <i>An extension of {@link ClientControl} with internal extensions.</i>
 *
 */
public interface InternalClientControl extends ClientControl {

    /**
     *  Get a new request for fetching session properties of sessions
     *
     *  @return new request
     */
    SessionFetchRequest sessionFetchRequest();

    /**
     * A request to fetch session properties of sessions.
     */
    interface SessionFetchRequest {
        /**
         * Filter to applied to the session results.
         *
         * @param filter
         *
         * @return this request
         */
        SessionFetchRequest filter(String filter);

         /**
          * Set the first index of the session in the range to fetch. The first sessions in the session iteration are
          * fetched as specified by the filter.
          *
          * @param first
          *
          * @return this request
          */
        SessionFetchRequest first(int first);

        /**
         * Set the last index of the session in the range to fetch.  The last sessions in the session iteration are
         * fetched as specified by the filter.
         *
         * @param last
         *
         * @return this request
         */
        SessionFetchRequest last(int last);

        /**
         * Set the (inclusive) start instant of sessions in the range to fetch.  The session iteration is sorted by
         * order of open time.  The sessions with open time between this instant and the to instant are fetched as
         * specified by the filter.
         *
         * @param from
         *
         * @return this request
         */
        SessionFetchRequest from(Instant from);

         /**
          * Set the exclusive end instant of sessions in the range to fetch.  The session iteration is sorted by
          * order of open time.  The sessions with open time between the from instant and this instant are fetched as
          * specified by the filter.
          *
          * @param to
          *
          * @return this request
          */
        SessionFetchRequest to(Instant to);

        /**
         * Set the properties that are to be retrieved for each session result.
         *
         * @param property the properties that are to be retrieved.
         *
         * @return this request
         */
        SessionFetchRequest withProperties(String... property);

        /**
         * Set the maximum number of sessions that may be returned by the request.
         *
         * @param maxResults The maximum number to return from the request
         *
         * @return this request
         */
        SessionFetchRequest maximumResultSize(int maxResults);

        /**
         * Fetch the result of the request.
         *
         * @return result of the request
         */
        CompletableFuture<SessionFetchResult> fetch();
    }

    /**
     * Results of fetching session information.
     */
    interface SessionFetchResult {
        /**
         * Get sessions.
         *
         * @return an unmodifiable list of fetched sessions.
         */
        List<SessionResult> sessions();

        /**
         *  Number of sessions fetched.
         *
         *  @return number of sessions fetched
         */
        int size();

        /**
         *  Is this empty.
         *
         *  @return true if empty, else false
         */
        boolean isEmpty();

        /**
         * Get the total number of sessions selected.
         *
         * @return number of sessions selected
         */
        int totalSelected();

        /**
         * Is there more results on the server that was not returned, due to the limit
         * specified in the request.
         *
         * @return true if there are more results, else false
         */
        boolean hasMore();

        /**
         * Result of fetching session information.
         */
        interface SessionResult {
            /**
             * Obtain the properties.
             * This may be an empty {@link Map} if no properties were selected
             *
             * @return the map of properties.
             */
            Map<String, String> properties();
        }
    }
}
