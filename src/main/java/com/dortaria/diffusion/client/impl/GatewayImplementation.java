/*
 * Builds gateway API value objects after null-checking their arguments, and creates session
 * factories for gateway clients. newSessionFactory first fetches an optional OAuth token, then
 * configures a WebSocket gateway connection with the gateway type and id as session properties and
 * fixed queue and buffer sizes. Last, it applies server URL, principal and password settings, with
 * an OAuth token taking the place of the password. Each setting is read from a system property
 * first and then from an environment variable of the same name. Tokens come from a pluggable
 * OAuthConnector; the default one sends an HTTP request and scans the JSON reply for an
 * access_token field.
 */
package com.dortaria.diffusion.client.impl;

import com.dortaria.diffusion.api.internal.connection.DiffusionURI;
import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.client.Diffusion;
import com.dortaria.diffusion.client.session.AuthenticationException;
import com.dortaria.diffusion.client.session.SessionFactory;
import com.dortaria.diffusion.client.session.impl.ExtendedSessionFactory;
import com.dortaria.diffusion.command.commands.gateway.operations.GatewayOperation;
import com.dortaria.diffusion.command.commands.gateway.operations.GatewayOperationDetail;
import com.dortaria.diffusion.command.commands.gateway.services.GatewayServiceDetail;
import com.dortaria.diffusion.command.commands.gateway.services.GatewayServiceId;
import com.dortaria.diffusion.command.commands.gateway.services.GatewayServiceType;
import com.dortaria.diffusion.command.commands.gateway.status.GatewayStatusItem;
import com.dortaria.diffusion.datatype.internal.JacksonContext;
import com.dortaria.diffusion.gateway.DiffusionGateway;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.gateway.GatewayService;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import java8.util.Objects;

import lombok.SneakyThrows;

import net.jcip.annotations.Immutable;

/**
 * Implementation of the gateway APIs.
 */
@Immutable
public final class GatewayImplementation
        implements DiffusionGateway.Implementation {
    /**
     * Server URL system property.
     */
    public static final String SERVER_URL_SYSTEM_PROPERTY =
            "diffusion.gateway.server.url";

    /**
     * Like the other names below, this key is looked up both as a system property and as an
     * environment variable.
     */
    static final String PRINCIPAL_SYSTEM_PROPERTY =
            "diffusion.gateway.principal";

    static final String PASSWORD_SYSTEM_PROPERTY =
            "diffusion.gateway.password";

    static final String OAUTH_SERVER_SYSTEM_PROPERTY =
            "diffusion.gateway.oauth.server";

    static final String OAUTH_HEADERS_SYSTEM_PROPERTY =
            "diffusion.gateway.oauth.headers";

    static final String OAUTH_METHOD_SYSTEM_PROPERTY =
            "diffusion.gateway.oauth.method";

    static final String OAUTH_PAYLOAD_SYSTEM_PROPERTY =
            "diffusion.gateway.oauth.payload";

    private static final String OAUTH_RESPONSE_ACCESS_TOKEN_FIELD =
            "access_token";

    /**
     * Milliseconds, used for both the connect and the read timeout, so each phase of the token
     * request may take up to 30 seconds.
     */
    private static final int OAUTH_TIMEOUT = 30000;

    /**
     * Changes only those factory settings whose property is set, reassigning factory from each
     * builder call so that the returned factory is the one carried forward.
     */
    private static SessionFactory applyEnvironmentVariables(SessionFactory factory, String oauthToken) {

        final String serverUrlProperty = getProperty(SERVER_URL_SYSTEM_PROPERTY);
        if (serverUrlProperty != null) {
            try {
                DiffusionURI uri = DiffusionURI.parse(serverUrlProperty);
                factory = factory.serverHost(uri.getHost())
                        .serverPort(uri.getPort())
                        .secureTransport(uri.isSecure())
                        .requestPath(uri.getPath());
            } catch (IllegalArgumentException e) {
                // A URL that cannot be parsed is rethrown with a gateway-specific message, and the
                // parser's exception is kept as the cause.
                throw new IllegalArgumentException("Gateway server URL is invalid", e);
            }
        }

        final String principalProperty = getProperty(PRINCIPAL_SYSTEM_PROPERTY);
        if (principalProperty != null) {
            factory = factory.principal(principalProperty);
        }

        final String passwordProperty;
        // A token obtained through OAuth replaces the password property; the password property is
        // only read when no token was obtained, and getOAuthToken has already rejected configuring
        // both an OAuth server and a password.
        if (oauthToken != null) {
            passwordProperty = oauthToken;
        } else {
            passwordProperty = getProperty(PASSWORD_SYSTEM_PROPERTY);
        }
        if (passwordProperty != null) {
            factory = factory.password(passwordProperty);
        }

        return factory;
    }

    /**
     * Returns null when no OAuth server is configured. Otherwise it rejects a password that is
     * also configured, reads the method (default POST), the headers (a JSON object, default empty)
     * and the payload (default empty), and asks the injected connector for the token, which is why
     * this method is not static.
     */
    private String getOAuthToken() {
        final URL oauthUrl = getOAuthUrl();
        if (oauthUrl == null) {
            return null;
        }

        final String password = getProperty(PASSWORD_SYSTEM_PROPERTY);
        if (password != null) {
            throw new IllegalArgumentException("Both OAuth details and password have been supplied "
                    + "as system property arguments");
        }
        final String method =
                getProperty(OAUTH_METHOD_SYSTEM_PROPERTY, "POST");
        final Map<String, String> headers =
                parseOAuthHeaders(getProperty(OAUTH_HEADERS_SYSTEM_PROPERTY, ""));
        final String payload =
                getProperty(OAUTH_PAYLOAD_SYSTEM_PROPERTY, "");
        try {
            // The connector may throw IOException without declaring it
            if (false) {
                // Java allows a checked IOException to be caught only if the try body can throw
                // it, and this unreachable throw meets that rule.
                throw (IOException) null;
            }
            return theOAuthConnector.getToken(oauthUrl, method, headers, payload);
        } catch (IOException e) {
            // I/O failures, including a JSON parse error in the reply, surface to the caller as an
            // AuthenticationException.
            throw new AuthenticationException("Unable to obtain OAuth access token", e);
        }
    }

    private static URL getOAuthUrl() {
        final String oauthServer = getProperty(OAUTH_SERVER_SYSTEM_PROPERTY);
        if (oauthServer == null) {
            return null;
        }

        // A server property that is set but empty is an error, unlike an unset one, which turns
        // OAuth off.
        if (oauthServer.isEmpty()) {
            throw new IllegalArgumentException("Empty OAuth server property");
        }

        try {
            return new URL(oauthServer);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid OAuth server URL", e);
        }
    }

    /**
     * Get a property value.
     *
     * @param propertyName
     *            The system property name
     * @param defaultValue
     *            The default value
     * @return The system property, or the default value if it is not set
     */
    private static String getProperty(String propertyName, String defaultValue) {
        // A system property takes precedence over an environment variable, and the default is used
        // only when neither is set; for example, with no system property and the environment
        // variable set to PUT, the method is PUT.
        String value = System.getProperty(propertyName);
        if (value == null) {
            value = System.getenv(propertyName);
        }
        return value != null ? value : defaultValue;
    }

    private static String getProperty(String propertyName) {
        String value = System.getProperty(propertyName);
        if (value == null) {
            value = System.getenv(propertyName);
        }
        return value;
    }

    /**
     * Accepts a flat JSON object of scalar values, converting each value to a string; for example,
     * {"Accept":"application/json","X-Retries":3} gives two headers, with "3" as text. Input that
     * does not begin with a JSON object yields an empty map, and for a repeated key the later
     * value wins.
     */
    private static Map<String, String> parseOAuthHeaders(String headersSetting) {
        try {
            final JsonParser parser = JacksonContext.JSON_FACTORY.createParser(headersSetting);
            Map<String, String> headers = new HashMap<>();
            // Read the JSON object into the map
            if (JsonToken.START_OBJECT == parser.nextToken()) {
                JsonToken currentToken = parser.nextToken();
                // If the input ends before the closing brace, nextToken returns null, which is not
                // END_OBJECT or FIELD_NAME, so a truncated object fails with "Key expected".
                while (JsonToken.END_OBJECT != currentToken) {
                    if (currentToken != JsonToken.FIELD_NAME) {
                        throw new IOException("Map format invalid : Key expected");
                    } else {
                        final String key = parser.currentName();
                        currentToken = parser.nextToken();
                        // Check the next token is a value type
                        if (currentToken == null || !currentToken.isScalarValue()) {
                            throw new IOException("Map format invalid : Value expected");
                        }
                        headers.put(key, parser.getValueAsString());
                    }
                    currentToken = parser.nextToken();
                }
            }
            return headers;
        } catch (IOException e) {
            // Both the format errors raised above and Jackson's own parse errors become an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Error parsing OAuth headers", e);
        }
    }

    private final OAuthConnector theOAuthConnector;

    /**
     * Creates a new instance of the implementation of the gateway API that
     * uses an HttpURLConnection connector to obtain authentication tokens.
     */
    public GatewayImplementation() {
        this(new OAuthConnectorImpl());
    }

    /**
     * Constructs a new instance with a custom OAuth token connector instance.
     *
     * @param oauthConnector the instance of OAuthConnector to use when performing
     * OAuth token requests.
     */
    GatewayImplementation(OAuthConnector oauthConnector) {
        this.theOAuthConnector = oauthConnector;
    }

    @Override
    public Gateway.Operation newOperation(String name, String summary) {
        return new GatewayOperation(
                Objects.requireNonNull(name, "name is null"),
                Objects.requireNonNull(summary, "summary is null"));
    }

    @Override
    public Gateway.OperationDetail newOperationDetail(String name, String description, String messageTypeName) {
        // Only name is checked; description and messageTypeName are passed through as given, and
        // may be null.
        return new GatewayOperationDetail(
                Objects.requireNonNull(name, "description is null"), description, messageTypeName);
    }

    @Override
    public Gateway.Service newService(
            String serviceType,
            String name,
            String description,
            String configuration,
            Gateway.RequestStream requestStream) {
        return new GatewayService(
                new GatewayServiceDetail(
                    new GatewayServiceId(
                        Objects.requireNonNull(serviceType, "serviceType is null"),
                        Objects.requireNonNull(name, "name is null")),
                    Objects.requireNonNull(description, "description is null"),
                    Objects.requireNonNull(configuration, "configuration is null")),
                Objects.requireNonNull(requestStream, "requestStream is null"));
    }

    @Override
    public Gateway.ServiceType newServiceType(
            String name,
            String description,
            String schema,
            boolean canAddAll) {
        return new GatewayServiceType(
                Objects.requireNonNull(name, "name is null"),
                Objects.requireNonNull(description, "description is null"),
                Objects.requireNonNull(schema, "schema is null"),
                canAddAll);
    }

    @Override
    public SessionFactory newSessionFactory(String gatewayType, String gatewayId) {
        final String checkedGatewayType = Objects.requireNonNull(gatewayType, "gatewayType is null");
        final String checkedGatewayId = Objects.requireNonNull(gatewayId, "gatewayId is null");

        // Obtain any OAuth token before building the session factory
        final String oauthToken = getOAuthToken();

        // Diffusion.sessions() is cast to ExtendedSessionFactory so that the chain can request the
        // gateway connection type. The token was fetched before this point, so OAuth errors are
        // thrown before any factory is configured.
        final ExtendedSessionFactory factory = (ExtendedSessionFactory) Diffusion.sessions();
        return applyEnvironmentVariables(
            factory
                .requestedConnectionType(InternalConnectionType.WEBSOCKET_JAVA_GATEWAY_CLIENT)
                .property("$GatewayType", checkedGatewayType)
                .property("$GatewayId", checkedGatewayId)
                .maximumQueueSize(10_000)
                .inputBufferSize(512 * 1024)
                .outputBufferSize(512 * 1024),
            oauthToken);
    }

    @Override
    public Gateway.StatusItem newStatusItem(
            Gateway.StatusItem.Level level,
            Instant timestamp,
            String title,
            String description) {
        return new GatewayStatusItem(
                Objects.requireNonNull(level, "level is null"),
                Objects.requireNonNull(timestamp, "timestamp is null"),
                Objects.requireNonNull(title, "title is null"),
                Objects.requireNonNull(description, "description is null"));
    }

    /**
     * Interface to obtain tokens from an OAuth authentication server.
     *
     */
    interface OAuthConnector {
        /**
         * Obtains the OAuth token from the specified OAuth server with
         * specified method, headers and payload.
         *
         * @param server The OAuth server URL
         * @param method The HTTP method to use to obtain an OAuth token
         * @param headers A map comprising HTTP headers to add to the OAuth
         * token request
         * @param payload The payload to include in the OAuth token
         * request
         * @return An OAuth token as a String
         */
        String getToken(
            URL server,
            String method,
            Map<String, String> headers,
            String payload);
    }

    /**
     * Implementation of {@link OAuthConnector} that uses an
     * {@link HttpURLConnection} to connect to the OAuth server.
     *
     */
    static final class OAuthConnectorImpl
        implements OAuthConnector {

        @Override
        @SneakyThrows
        public String getToken(
            final URL server,
            final String method,
            final Map<String, String> headers,
            final String payload) {

            final HttpURLConnection httpCon = (HttpURLConnection) server.openConnection();

            httpCon.setRequestMethod(method);
            // add the headers
            headers.forEach((name, value) -> httpCon.setRequestProperty(name, value));

            // Output must be enabled before getOutputStream can be used, and the payload is
            // written even when it is empty.
            httpCon.setDoOutput(true);
            httpCon.setConnectTimeout(OAUTH_TIMEOUT);
            httpCon.setReadTimeout(OAUTH_TIMEOUT);

            // Encode the payload in the platform default charset
            final byte[] payloadBytes =
                    payload.getBytes(Charset.defaultCharset());
            try (OutputStream os = httpCon.getOutputStream()) {
                os.write(payloadBytes, 0, payloadBytes.length);
            }

            final String responseText;
            try (BufferedReader in =
                    new BufferedReader(
                            new InputStreamReader(
                                    httpCon.getInputStream(),
                                    StandardCharsets.UTF_8))) {

                final StringBuilder response = new StringBuilder();
                // Line breaks are dropped as lines are joined, which JSON tolerates because they
                // can only appear as whitespace between tokens.
                for (String inputLine = in.readLine();
                        inputLine != null;
                        inputLine = in.readLine()) {
                    response.append(inputLine);
                }
                responseText = response.toString();
            }

            final JsonParser parser =
                    JacksonContext.JSON_FACTORY.createParser(responseText);

            // Iterate over the tokens looking for the access token field
            for (JsonToken currentToken = parser.nextToken();
                    currentToken != null;
                    currentToken = parser.nextToken()) {
                // Every token at any depth is scanned, so the first access_token field with a
                // scalar value is returned even if it is nested; for
                // {"token_type":"Bearer","access_token":"abc"} the result is "abc", and a number
                // value is returned as text.
                if (currentToken == JsonToken.FIELD_NAME
                        && OAUTH_RESPONSE_ACCESS_TOKEN_FIELD.equals(
                                parser.currentName())) {
                    currentToken = parser.nextToken();
                    if (currentToken != null
                            && currentToken.isScalarValue()) {
                        return parser.getValueAsString();
                    }
                }
            }
            // Reached only when the whole reply parsed without any access_token field that had a
            // scalar value.
            throw new AuthenticationException(
                    "OAuth reply does not contain access_token");
        }
    }
}
