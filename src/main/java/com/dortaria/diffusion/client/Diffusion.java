package com.dortaria.diffusion.client;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.client.features.control.RemoteServers;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.client.session.SessionFactory;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.client.session.proxy.ProxyAuthenticationFactory;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.datatype.DataTypes;

import java.util.Set;

/**
 * Global client services offered by Diffusion™.
 * <p>
 * To access globals:
 *
 * <pre>
 * Diffusion.GLOBALS.sessionIdFromString(id);
 * </pre>
 * <p>
 * For convenience static methods are also defined to access the singleton
 * directly:
 *
 * <pre>
 * Diffusion.sessionIdFromString(id);
 * Diffusion.sessions()...
 * </pre>
 */
public enum Diffusion {

    /**
     * The global services singleton.
     */
    GLOBALS;

    /**
     * Set once in the constructor; every static method reaches it through GLOBALS.
     */
    private Implementation delegate;

    /**
     * implementation class is instantiated dynamically, users shouldn't create
     * directly.
     */
    private Diffusion() {
        // Have a delegate class to instantiate the session globals object so
        // that
        // client api classes do not depend on implemented classes
        try {
            // Loaded by name so this API class has no compile-time dependency on the
            // implementation; the class must be visible to Diffusion's class loader and have an
            // accessible no-argument constructor.
            final Class<?> clzz = Diffusion.class.getClassLoader().loadClass("com.dortaria.diffusion.client.impl.SessionGlobals");
            // A loaded class that does not implement Implementation fails this cast with
            // ClassCastException, which the catch below does not cover.
            delegate = (Implementation) clzz.newInstance();
        }
        catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // Thrown during enum initialisation, so the first use of Diffusion fails with
            // ExceptionInInitializerError and later uses with NoClassDefFoundError.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Build a new credentials object.
     * <p>
     * Example:
     *
     * <pre>
     * final Credentials creds = Diffusion.GLOBALS.credentials()
     *         .fromString(&quot;user:password&quot;);
     * </pre>
     *
     * To authenticate anonymously:
     *
     * <pre>
     * final Credentials creds = Diffusion.GLOBALS.credentials().noCredentials();
     * </pre>
     *
     * @return a new credentials object builder
     */
    public static Credentials.Factory credentials() {
        // Passed straight to the delegate; whether each call gives a new factory is up to the
        // implementation.
        return GLOBALS.delegate.getCredentialsFactory();
    }

    /**
     * This method provides a convenient way to obtain the features that are
     * used to read/write data within the Diffusion client service.
     *
     * @return the {@link DataTypes} interface;
     */
    public static DataTypes dataTypes() {
        // No caching here, so every call is a fresh delegate call.
        return GLOBALS.delegate.getDataTypes();
    }

    /**
     * Escapes Diffusion topic path strings, removing special characters, so
     * that they can be used in topic paths. This method will escape the
     * following characters, if they are present: / # ? ^ [ ] { } : ; ‘ " & | *
     * $ < >
     * <p>
     * Each of these will also match their matching closing character, as well
     * as any whitespace.
     * <p>
     * A 'null' input will return as an empty string. An input of '/foo' will
     * return as '%2Ffoo'.
     *
     * @param input
     *            the string to be escaped
     * @return the escaped string
     */
    public static String escape(String input) {
        // The null and '/foo' cases in the Javadoc are the delegate's contract; this method adds
        // no checks of its own.
        return GLOBALS.delegate.escape(input);
    }

    /**
     * Convenience instance constructor.
     *
     * @see #newBranchMappingTableBuilder()
     * @return the builder (cannot be {@code null})
     */
    public static SessionTrees.BranchMappingTable.Builder newBranchMappingTableBuilder() {
        // No check is made here; the non-null result relies on the delegate keeping its documented
        // contract.
        return GLOBALS.delegate.newBranchMappingTableBuilder();
    }

    /**
     * Use {@link Diffusion#newRemoteServerBuilder(Class)}.
     * <p>
     * Convenience instance constructor.
     *
     * @see #newRemoteServerBuilder(Class)
     * @return the builder
     */
    @Deprecated
    public static RemoteServers.RemoteServer.Builder newRemoteServerBuilder() {
        // Deprecated no-argument form; the typed overload below calls a different delegate method.
        return GLOBALS.delegate.newRemoteServerBuilder();
    }

    /**
     * Convenience instance constructor.
     *
     * @see #newSessionMetricCollectorBuilder()
     * @return the builder
     */
    public static Metrics.SessionMetricCollector.Builder newSessionMetricCollectorBuilder() {
        // Returns whatever builder the delegate supplies.
        return GLOBALS.delegate.newSessionMetricCollectorBuilder();
    }

    /**
     * Convenience instance constructor.
     *
     * @see #newTopicMetricCollectorBuilder()
     * @return the builder
     */
    public static Metrics.TopicMetricCollector.Builder newTopicMetricCollectorBuilder() {
        // Returns whatever builder the delegate supplies.
        return GLOBALS.delegate.newTopicMetricCollectorBuilder();
    }

    /**
     * Convenience instance factory.
     *
     * @param type
     *            the type (cannot be {@code null})
     * @return the specification (never {@code null})
     * @see #newTopicSpecification(TopicType)
     */
    public static TopicSpecification newTopicSpecification(TopicType type) {
        // type is passed on unchecked, so a null type reaches the delegate.
        return GLOBALS.delegate.newTopicSpecification(type);
    }

    /**
     * This method provides a convenient way to supply details for
     * authenticating with a HTTP proxy.
     *
     * @return the {@link ProxyAuthenticationFactory} interface;
     */
    public static ProxyAuthenticationFactory proxyAuthentication() {
        // Passed straight to the delegate.
        return GLOBALS.delegate.getProxyAuthenticationFactory();
    }

    /**
     * Covert the supplied set of roles to a string representation.
     *
     * @param roles
     *            set of roles to convert
     * @return string representation of the set of roles
     */
    public static String rolesToString(Set<String> roles) {
        // roles reaches the delegate unchanged; stringToRoles is the reverse conversion.
        return GLOBALS.delegate.rolesToString(roles);
    }

    /**
     * Returns an <code>SessionId</code> object by parsing the id string.
     *
     * @param idString
     *            a string representation of a session id
     *
     * @return SessionId instance
     */
    public static SessionId sessionIdFromString(String idString) {
        // Parsing, and any error for a malformed string, come from the delegate.
        return GLOBALS.delegate.sessionIdFromString(idString);
    }

    /**
     * <p>
     * The Diffusion™ client library provides two ways to set up a session: a
     * fully customized session factory and a pre-built default session.
     * </p>
     *
     * <p>
     * A fully customized session is created using
     * {@link Diffusion#sessions() sessions()}.
     * </p>
     *
     * <p>
     * The full launch sequence of a session factory looks like this:
     * </p>
     *
     * <ol>
     * <li>Generate a SessionFactory object
     * <li>Specify the server host
     * <li>Specify the port at the above host
     * <li>Set up the security credentials for the session
     * <li>Attach session listeners to the SessionFactory
     * <li>Open a session through the SessionFactory
     * </ol>
     * <p>
     * <b>Caveat:</b>
     * <p>
     * A session factory can legally overwrite the content of a session
     * instance.
     *
     * <pre>
     * // Obtain session factory and establish server host
     * final SessionFactory sessionFactory =
     *         Diffusion.sessions().serverHost(host);
     *
     * // Specify session listeners and connect
     * final Session session = sessionFactory.open();
     *
     * // Specify close handler
     * session.sessionListener().addListener(new Adapter() {
     *     &#064;Override
     *     public void onSessionClosed() {
     *         // Demonstrates default reconnection handling using client
     *         // library
     *         session.connection()
     *                 .setAutomaticReconnection(
     *                         new TimedBackOff(1200000l, 240000l));
     *     }
     * });
     *
     * // When done with session no longer used close it
     * session.close();
     * </pre>
     *
     * @return A new session factory generator object.
     */
    public static SessionFactory sessions() {
        // Only obtains the factory; no connection is made until the caller opens a session.
        return GLOBALS.delegate.getSessionFactory();
    }

    /**
     * Converts the string representation of the roles to a roles
     * <code>Set</code>.
     *
     * @param string
     *            string representation of slash separated roles
     * @return set of roles
     */
    public static Set<String> stringToRoles(String string) {
        // Reverse of rolesToString; the slash-separated format is defined by the delegate.
        return GLOBALS.delegate.stringToRoles(string);
    }

    /**
     * This method provides methods for creating instances of
     * <code>TopicSelector</code> for use when subscribing to a topic.
     *
     * @return {@link TopicSelectors} to be used to subscribe to a topic.
     */
    public static TopicSelectors topicSelectors() {
        // Passed straight to the delegate.
        return GLOBALS.delegate.getTopicSelectors();
    }

    /**
     * Creates and returns a family of update constraints.
     *
     * @return family of update constraints.
     * @see UpdateConstraint
     */
    public static UpdateConstraint.Factory updateConstraints() {
        // Passed straight to the delegate.
        return GLOBALS.delegate.updateConstraints();
    }

    /**
     * Creates a new remote server builder
     *
     * @param <B>
     *            the type of builder being created
     * @param type
     *            the type of builder being created
     * @return a new remote server builder
     */
    public static <B extends RemoteServers.RemoteServer.RemoteServerBuilder<B>> B newRemoteServerBuilder(Class<B> type) {
        // B ties the builder's self-type to the requested class, so callers get the concrete
        // builder type without casting.
        return GLOBALS.delegate.newRemoteServerBuilder(type);
    }

    /**
     * Defines the interface for implementations.
     */
    public interface Implementation {
        /**
         * @return credentials factory.
         * @see Diffusion#credentials()
         */
        Credentials.Factory getCredentialsFactory();

        /**
         * @return data type instance.
         * @see Diffusion#dataTypes()
         */
        DataTypes getDataTypes();

        /**
         * Escapes Diffusion topic path strings, removing special characters, so
         * that they can be used in topic paths. This method will escape the
         * following characters, if they are present:
         * <code> / # ? ^ [ ] { } : ; ‘ " & | * $ &lt; ></code>.
         * <p>
         * Each of these will also match their matching closing character, as
         * well as whitespace.
         * <p>
         * A 'null' input will return as an empty string. An input of '/foo' will
         * return as '%2Ffoo'.
         *
         * @param input
         *            the string to escape
         * @return the escaped string
         */
        String escape(String input);

        /**
         * @return a new branch mapping table builder. This cannot be
         *         {@code null}.
         * @see Diffusion#newBranchMappingTableBuilder()
         */
        SessionTrees.BranchMappingTable.Builder newBranchMappingTableBuilder();

        /**
         * Use {@link Implementation#newRemoteServerBuilder(Class)}.
         *
         * @see Diffusion#newRemoteServerBuilder()
         * @return a new remote server builder
         */
        @Deprecated
        RemoteServers.RemoteServer.Builder newRemoteServerBuilder();

        /**
         * @return a new session metric collector builder
         * @see Diffusion#newSessionMetricCollectorBuilder()
         */
        Metrics.SessionMetricCollector.Builder newSessionMetricCollectorBuilder();

        /**
         * @return a new topic metric collector builder
         * @see Diffusion#newTopicMetricCollectorBuilder()
         */
        Metrics.TopicMetricCollector.Builder newTopicMetricCollectorBuilder();

        /**
         * @param type
         *            the type of topic to make the specification have.
         * @return a new specification with all default values set.
         * @see Diffusion#newTopicSpecification(TopicType)
         */
        TopicSpecification newTopicSpecification(TopicType type);

        /**
         * This method provides a convenient way to supply details for
         * authenticating with a HTTP proxy.
         *
         * @return the {@link ProxyAuthenticationFactory} interface;
         */
        ProxyAuthenticationFactory getProxyAuthenticationFactory();

        /**
         * Covert the supplied set of roles to a string representation.
         *
         * @param roles
         *            set of roles to convert
         * @return string representation of the set of roles
         */
        String rolesToString(Set<String> roles);

        /**
         * Returns an <code>SessionId</code> object by parsing the id string.
         *
         * @param idString
         *            a string representation of a session id
         *
         * @return SessionId instance
         */
        SessionId sessionIdFromString(String idString);

        /**
         * @return session factory.
         * @see Diffusion#sessions()
         */
        SessionFactory getSessionFactory();

        /**
         * Converts the string representation of the roles to roles
         * <code>Set</code>.
         *
         * @param string
         *            string representation of slash separated roles
         * @return set of roles
         */
        Set<String> stringToRoles(String string);

        /**
         * This method provides methods for creating instances of
         * <code>TopicSelector</code> for use when subscribing to a topic.
         *
         * @return {@link TopicSelectors} to be used to subscribe to a topic.
         */
        TopicSelectors getTopicSelectors();

        /**
         * @return a new update constraint factory.
         * @see Diffusion#updateConstraints()
         */
        UpdateConstraint.Factory updateConstraints();

        /**
         * Creates a new remote server builder
         *
         * @param <B>
         *            the type of builder being created
         * @param type
         *            the type of builder being created
         * @return a new remote server builder
         */
        <B extends RemoteServers.RemoteServer.RemoteServerBuilder<B>> B newRemoteServerBuilder(Class<B> type);
    }
}
