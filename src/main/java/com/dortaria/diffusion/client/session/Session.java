package com.dortaria.diffusion.client.session;

import java8.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A session with a Diffusion server.
 * <P>
 * Sessions are created using a {@link SessionFactory}.
 *
 * @see SessionFactory
 * @see SessionId
 * @see SessionAttributes
 * @see SessionLock
 * @see SessionLockScope
 * @see State
 */
public interface Session extends AutoCloseable {

    /**
     * The anonymous principal
     */
    String ANONYMOUS = "";

    /**
     * The built-in client IP address session property name.
     * <P>
     * These properties are read-only.
     */
    String CLIENT_IP = "$ClientIP";

    /**
     * The built-in client type session property name.
     * <P>
     * These properties are read-only.
     */
    String CLIENT_TYPE = "$ClientType";

    /**
     * The built-in connector used session property name.
     * <P>
     * These properties are read-only.
     */
    String CONNECTOR = "$Connector";

    /**
     * The built-in country session property name.
     * <P>
     * These properties are read-only.
     */
    String COUNTRY = "$Country";

    /**
     * The built-in gateway ID session property name.
     * <P>
     * These properties are read-only.
     */
    String GATEWAY_ID = "$GatewayId";

    /**
     * The built-in gateway type session property name.
     * <P>
     * These properties are read-only.
     */
    String GATEWAY_TYPE = "$GatewayType";

    /**
     * The built-in session property for the session locale / language.
     * <P>
     * These properties are read-only.
     */
    String LANGUAGE = "$Language";

    /**
     * The built-in latitude session property name.
     * <P>
     * These properties are read-only.
     */
    String LATITUDE = "$Latitude";

    /**
     * The built-in longitude session property name.
     * <P>
     * These properties are read-only.
     */
    String LONGITUDE = "$Longitude";

    /**
     * The built-in client MQTT client ID session property name.
     * <P>
     * These properties are read-only.
     */
    String MQTT_CLIENT_ID = "$MQTTClientId";

    /**
     * The Diffusion authenticated principal.
     * <P>
     * These properties are read-only.
     */
    String PRINCIPAL = "$Principal";

    /**
     * The built-in roles session property name.
     * <P>
     * These properties are read-only.
     */
    String ROLES = "$Roles";

    /**
     * The built-in server name session property name.
     * <P>
     * These properties are read-only.
     */
    String SERVER_NAME = "$ServerName";

    /**
     * The built-in session property for the session id.
     * <P>
     * These properties are read-only.
     */
    String SESSION_ID = "$SessionId";

    /**
     * The built-in session start date/time.
     * <P>
     * These properties are read-only.
     */
    String START_TIME = "$StartTime";

    /**
     * The built-in client transport session property name.
     * <P>
     * These properties are read-only.
     */
    String TRANSPORT = "$Transport";

    /**
     * All user property names.
     * <P>
     * This is a special value which can be used to refer to all the available user property names without specifying
     * them individually.
     */
    String ALL_USER_PROPERTIES = "*U";

    /**
     * All fixed property names.
     * <P>
     * This is a special value which can be used to refer to all the available fixed property names without specifying
     * them individually.
     */
    String ALL_FIXED_PROPERTIES = "*F";

    /**
     * Add a {@link Listener} to this session.
     *
     * @param listener A listener to add.
     */
    void addListener(Listener listener);

    /**
     * Close this session.
     *
     * @see AutoCloseable#close()
     * @see SessionClosedException
     * @see Listener
     */
    @Override
    void close();

    /**
     * @param type A feature type class
     * @param <T> The feature type
     * @return A feature instance for this session given the type class
     */
    <T extends Feature> T feature(Class<T> type);

    /**
     * @return The attributes for this session as configured
     * @see SessionAttributes
     */
    SessionAttributes getAttributes();

    /**
     * @return The authenticated principal
     * @see #PRINCIPAL
     */
    String getPrincipal();

    /**
     * @return The unique session id
     * @see SessionId
     */
    SessionId getSessionId();

    /**
     * @return The state for this session at the time of invocation
     * @see State
     */
    State getState();

    /**
     * Obtain a lock with the specified name.
     *
     * @param name The name of the lock to obtain
     *
     * @return A promise for the requested lock
     *
     * @see CompletableFuture
     * @see #lock( String, SessionLockScope )
     */
    CompletableFuture<SessionLock> lock(String name);

    /**
     * Obtain a lock with the specified name and scope.
     *
     * @param name The name of the lock to obtain
     * @param scope The scope of the lock required
     *
     * @return A promise for the requested lock
     *
     * @see SessionLockScope
     */
    CompletableFuture<SessionLock> lock(String name, SessionLockScope scope);

    /**
     * Remove a {@link Listener} from this session
     *
     * @param listener A listener to remove.
     */
    void removeListener(Listener listener);

    /**
     * The high-level states for a session.
     * <P>
     * A session can be in one of the following states:
     * <ol>
     * <li>{@link #CONNECTING} - the initial state when a connection to the server is being attempted.</li>
     * <li>{@link #CONNECTED_ACTIVE} - the session's connection to the server has opened.</li>
     * <li>{@link #RECOVERING_RECONNECT} - the connection to the server has been lost and the session is attempting to
     * reconnect.</li>
     * <li>{@link #CLOSED_BY_CLIENT}, {@link #CLOSED_BY_SERVER} or {@link #CLOSED_FAILED} - the session is closed.</li>
     * </ol>
     * <P>
     * A client can explicitly close a session using {@link Session#close()}.
     *
     * @see Session.Listener#onSessionStateChanged( Session, State, State )
     */
    enum State {
        /**
         * Initial state of a session when a connection is being attempted with a diffusion server.
         * <P>
         * A session in this state is not connected, is not recovering, and is not closed.
         */
        CONNECTING(false, false, false),

        /**
         * The session has a connection to a diffusion server.
         * <P>
         * A session in this state is connected, is not recovering, and is not closed.
         */
        CONNECTED_ACTIVE(true, false, false),

        /**
         * The session is recovering following connection loss.
         * <P>
         * A session in this state is not connected, is recovering, and is not closed.
         */
        RECOVERING_RECONNECT(false, true, false),

        /**
         * The session was closed by the client.
         */
        CLOSED_BY_CLIENT(false, false, true),

        /**
         * The session was closed by the server.
         */
        CLOSED_BY_SERVER(false, false, true),

        /**
         * The session was closed due to a failure.
         */
        CLOSED_FAILED(false, false, true);

        /**
         * These flags are fixed per constant. In each constant at most one is true, and CONNECTING
         * has all three false.
         */
        private final boolean thisIsConnected;
        private final boolean thisIsRecovering;
        private final boolean thisIsClosed;

        /**
         * Constructor.
         *
         * @param thisIsConnected This state represents a connected session.
         * @param thisIsRecovering This state represents a recovering session.
         * @param thisIsClosed This state represents a closed session.
         */
        State(boolean thisIsConnected, boolean thisIsRecovering, boolean thisIsClosed) {
            // Each constant passes its flags once here. For example, RECOVERING_RECONNECT passes
            // (false, true, false), so it reports recovering but not connected.
            this.thisIsConnected = thisIsConnected;
            this.thisIsRecovering = thisIsRecovering;
            this.thisIsClosed = thisIsClosed;
        }

        /**
         * @return <code>true</code> if this state represents a closed session, <code>false</code> otherwise.
         */
        public boolean isClosed() {
            // This is true for CLOSED_BY_CLIENT, CLOSED_BY_SERVER and CLOSED_FAILED only, so one
            // check covers every closing cause. A new closed state must pass true for the third
            // flag or this test will miss it.
            return this.thisIsClosed;
        }

        /**
         * @return <code>true</code> if this state represents a connected session, <code>false</code> otherwise.
         */
        public boolean isConnected() {
            // This is true for CONNECTED_ACTIVE only. A recovering session reports false here, so
            // a caller needing a live connection must not treat recovery as connected.
            return this.thisIsConnected;
        }

        /**
         * @return <code>true</code> if this state represents a recovering session, <code>false</code> otherwise.
         */
        public boolean isRecovering() {
            // This is true for RECOVERING_RECONNECT only. CONNECTING is neither recovering nor
            // connected, so the initial attempt does not count as recovery.
            return this.thisIsRecovering;
        }
    }

    /**
     * Describes the scope of the lock.
     *
     * @see #lock(String)
     * @see #lock(String, SessionLockScope)
     */
    enum SessionLockScope {
        /**
         * The lock is released when the connection is lost.
         */
        UNLOCK_ON_CONNECTION_LOSS,

        /**
         * The lock is released when the session is lost.
         */
        UNLOCK_ON_SESSION_LOSS
    }

    /**
     * An error that can be encountered during a session's life.
     *
     * @see Session.ErrorHandler#onError( Session, SessionError )
     */
    interface SessionError {
        /**
         * Error message when this error was encountered.
         *
         * @return A message of this error
         */
        String getMessage();

        /**
         * @see java.lang.Object#toString()
         *
         * @return String representation of this error
         */
        @Override
        String toString();
    }

    /**
     * Handler for session errors.
     *
     * @see SessionFactory#errorHandler( ErrorHandler )
     * @see SessionError
     */
    interface ErrorHandler {
        /**
         * An error has occurred for the given session.
         *
         * @param session The session for the given error
         * @param error The error which occurred
         */
        void onError(Session session, SessionError error);

        /**
         * A default implementation that logs any errors and performs no other action.
         */
        class Default implements ErrorHandler {
            /**
             * There is one static logger for the class, shared by every instance of this handler.
             */
            private static final Logger LOG = LoggerFactory.getLogger(Default.class);

            /**
             * This handler only writes a log entry. It does not close the session, retry, or
             * rethrow, so an error reported here is otherwise ignored unless another handler is
             * configured.
             */
            @Override
            public void onError(Session session, SessionError error) {
                // Errors are logged at error level. The first placeholder is this handler
                // instance, and session and error are rendered through their own toString.
                LOG.error("{} - An error occurred for session {}: {}", this, session, error);
            }
        }
    }

    /**
     * A listener for changes in session state.
     * <P>
     * Using a listener, client code can be notified of changes in {@link State} of a session.
     *
     * @see State
     * @see Session#addListener(Listener)
     * @see Session#removeListener(Listener)
     */
    interface Listener {

        /**
         * Session state changed.
         *
         * @param session A session which changed state
         * @param oldState The old state of the session
         * @param newState The new state of the session
         * @see Session.State
         */
        void onSessionStateChanged(Session session, State oldState, State newState);

        /**
         * A default implementation that logs session state changes and performs no other action.
         */
        class Default implements Listener {
            /**
             * There is one static logger for the class, shared by every instance of this listener.
             */
            private static final Logger LOG = LoggerFactory.getLogger(Default.class);

            /**
             * This only logs the change and takes no action on the session, whatever the new state
             * is, including the closed states.
             */
            @Override
            public void onSessionStateChanged(Session session, State oldState, State newState) {
                // Changes are logged at debug level, so transitions appear only when debug logging
                // is enabled for this class. Both the old and new state are written so each
                // transition can be traced.
                LOG.debug(
                    "{} - Session {} state changed from {} to {}",
                    this,
                    session,
                    oldState,
                    newState);
            }
        }
    }

    /**
     * A session lock.
     *
     * @see SessionLockScope
     */
    interface SessionLock {
        /**
         * @return The name of the lock represented by this instance
         */
        String getName();

        /**
         * @return The scope of the lock represented by this instance
         *
         * @see SessionLockScope
         */
        SessionLockScope getScope();

        /**
         * @return The sequence number of the lock
         */
        long getSequence();

        /**
         * @return <code>true</code> if this session owns the lock.
         */
        boolean isOwned();

        /**
         * Release this lock.
         *
         * @return A promise for the result of this unlock operation
         *
         * @see CompletableFuture
         */
        CompletableFuture<Boolean> unlock();
    }
}
