/*
 * Builds SessionAttributes from an immutable chain of builders. Each setter validates its argument
 * and returns a new builder that copies every other field, so a shared instance such as DEFAULTS
 * is never changed by a caller. There are two build paths. build() uses the configured host, port,
 * transports, security flag and request path, fills in a default port from the security flag, and
 * forms the display URI from the first requested transport. build(String) parses the given URL and
 * takes host, port, transport, security and path from it, ignoring the builder's own server
 * fields. Both paths turn a null retry strategy into RetryStrategy.NO_RETRY and a null SSL context
 * into the platform default before constructing SessionAttributesImpl.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.api.internal.connection.DiffusionURI;
import com.dortaria.diffusion.api.internal.connection.ServerDetailsFactory;
import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.client.session.SessionAttributes.Transport;
import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.client.session.reconnect.ReconnectionStrategy;
import com.dortaria.diffusion.client.session.retry.RetryStrategy;
import com.dortaria.diffusion.configuration.LimitTimeouts;
import com.dortaria.diffusion.proxy.NullHTTPProxyAuthentication;

import java.net.SocketAddress;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java8.util.Objects;

import javax.net.ssl.SSLContext;

import net.jcip.annotations.Immutable;

/**
 * An immutable session attributes builder. Each of the setter methods returns a
 * new builder with the specified attribute.
 */
@Immutable
final class SessionAttributesBuilder {

	/*
	 * Defaults
	 */

	/**
	 * The default session attributes.
	 */
	public static final SessionAttributesBuilder DEFAULTS =
			new SessionAttributesBuilder(
					2000,
					2000,
					131072,
					131072,
					Integer.MAX_VALUE,
					null,
					60000,
					null,
					null,
					null,
					null,
					null,
					-1,
					null,
					-1,
					Collections.singletonList(SessionAttributes.Transport.WEBSOCKET),
					false,
					"/diffusion",
					128,
					1000);

	/**
	 * Starts at 2000 in DEFAULTS; the setter rejects values below 1 and stores the value returned
	 * by LimitTimeouts.limitTimeout.
	 */
	private final int theConnectionTimeout;

	private final int theWriteTimeout;

	private final int theInputBufferSize;

	private final int theOutputBufferSize;

	private final int theMaximumMessageSize;

	/**
	 * May be null, either from DEFAULTS or from initialRetryStrategy(null);
	 * getInitialRetryStrategy replaces null with NO_RETRY at build time.
	 */
	private final RetryStrategy theInitialRetryStrategy;

	/**
	 * Null in DEFAULTS, and both build paths pass it on unchanged; the setter rejects null, so
	 * once set it stays non-null in derived builders.
	 */
	private final ReconnectionStrategy reconnectionStrategy;

	/**
	 * Never validated: any int, including zero or a negative value, is stored and passed on as is.
	 */
	private final int reconnectionTimeout;

	private final SocketAddress theLocalSocketAddress;

	/**
	 * Null means SSLContext.getDefault() is looked up on every build call, even for non-secure
	 * transports.
	 */
	private final SSLContext theSSLContext;

	/**
	 * Only httpProxy sets the proxy authentication, host and port together; the two-argument
	 * overload supplies NullHTTPProxyAuthentication.INSTANCE.
	 */
	private final HTTPProxyAuthentication theProxyAuth;

	private final String theProxyHost;

	/**
	 * -1 in DEFAULTS; httpProxy only accepts 0 to 65535.
	 */
	private final int theProxyPort;

	/**
	 * Null in DEFAULTS, so build() throws until serverHost is called; build(String) never reads
	 * this field.
	 */
	private final String serverHost;

	/**
	 * -1 marks "unset" and can only come from DEFAULTS, since serverPort accepts only 0 to 65535;
	 * getTargetServerPort maps -1 to 443 or 80.
	 */
	private final int serverPort;

	/**
	 * Never empty and never containing null once set through requestedTransports; DEFAULTS holds
	 * only WEBSOCKET, and the first element drives the display URI.
	 */
	private final List<Transport> requestedTransports;

	private final boolean isSecure;

	/**
	 * Defaults to "/diffusion"; the setter keeps every stored path starting with '/' and ending
	 * with "/diffusion".
	 */
	private final String requestPath;

	/**
	 * Zero is allowed; only negative sizes are rejected.
	 */
	private final int recoveryBufferSize;

	/**
	 * Must be at least 1 when set through maximumQueueSize; DEFAULTS uses 1000.
	 */
	private final int theMaximumQueueSize;

	/**
	 * Constructor.
	 */
	private SessionAttributesBuilder(
			int theConnectionTimeout,
			int theWriteTimeout,
			int theInputBufferSize,
			int theOutputBufferSize,
			int theMaximumMessageSize,
			RetryStrategy theInitialRetryStrategy,
			int reconnectionTimeout,
			ReconnectionStrategy reconnectionStrategy,
			SocketAddress theLocalSocketAddress,
			SSLContext theSSLContext,
			HTTPProxyAuthentication theProxyAuth,
			String theProxyHost,
			int theProxyPort,
			String serverHost,
			int serverPort,
			List<Transport> requestedTransports,
			boolean isSecure,
			String requestPath, int recoveryBufferSize, int theMaximumQueueSize) {

		// Stores arguments without checks. Each setter does its own validation before calling
		// this, and lists are shared rather than copied until SessionAttributesImpl makes its
		// copy.
		this.theConnectionTimeout = theConnectionTimeout;
		this.theWriteTimeout = theWriteTimeout;
		this.theInputBufferSize = theInputBufferSize;
		this.theOutputBufferSize = theOutputBufferSize;
		this.theMaximumMessageSize = theMaximumMessageSize;
		this.theInitialRetryStrategy = theInitialRetryStrategy;
		this.reconnectionStrategy = reconnectionStrategy;
		this.reconnectionTimeout = reconnectionTimeout;
		this.theLocalSocketAddress = theLocalSocketAddress;
		this.theSSLContext = theSSLContext;
		this.theProxyAuth = theProxyAuth;
		this.theProxyHost = theProxyHost;
		this.theProxyPort = theProxyPort;
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.requestedTransports = requestedTransports;
		this.isSecure = isSecure;
		this.requestPath = requestPath;
		this.recoveryBufferSize = recoveryBufferSize;
		this.theMaximumQueueSize = theMaximumQueueSize;
	}

	/**
	 * Only build() calls this, after serverHost has been checked and the port defaulted. Only the
	 * first requested transport shapes the URI, even when several are requested.
	 */
	private String getDisplayURI(int port, String path) {
		Transport transport = requestedTransports.get(0);
		return ServerDetailsFactory.getURI(serverHost, port, transport, isSecure, path);
	}

	private RetryStrategy getInitialRetryStrategy() {
		// A null strategy means no retry, so callers of the built attributes always see a non-null
		// RetryStrategy.
		RetryStrategy theInitialRetryStrategy = this.theInitialRetryStrategy;
		return null == theInitialRetryStrategy ? RetryStrategy.NO_RETRY : theInitialRetryStrategy;
	}

	/**
	 * Failure to obtain the default context surfaces as IllegalStateException from either build
	 * method, whether or not the transport is secure.
	 */
	private SSLContext getSslContext() {
		SSLContext context = theSSLContext;

		if (null == context) {
			try {
				context = SSLContext.getDefault();
			} catch (NoSuchAlgorithmException caught) {
				throw new IllegalStateException("Unable to get default SSL context", caught);
			}
		}

		return context;
	}

	/**
	 * Example: with serverPort -1 and isSecure true the result is 443, with isSecure false it is
	 * 80. A port set explicitly, including 0, is returned unchanged.
	 */
	private int getTargetServerPort() {
		int port = serverPort;

		if (-1 == port) {
			if (isSecure) {
				port = 443;
			} else {
				port = 80;
			}
		}

		return port;
	}

	/*
	 * Builder pattern methods
	 */

	public SessionAttributes build(String serverURL) {
		// The SSL context is resolved before the URL is parsed, so a missing default context fails
		// first.
		SSLContext context = getSslContext();
		// Host, port, transport, security and path all come from the parsed URL here. The
		// builder's serverHost, serverPort, requestedTransports, isSecure and requestPath set
		// through the setters have no effect on this path.
		DiffusionURI uri = DiffusionURI.parse(serverURL);
		Transport transport = uri.getTransport();

		// The transport list holds exactly the one transport taken from the URL, and the caller's
		// URL string, not a rebuilt display URI, becomes the server URL.
		return new SessionAttributesImpl(
				Objects.requireNonNull(serverURL, "serverURL is null"),
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				getInitialRetryStrategy(),
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				context,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				uri.getHost(),
				uri.getPort(),
				Collections.singletonList(transport),
				uri.isSecure(),
				uri.getPath(),
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Zero and negative values are rejected; the value stored is whatever
	 * LimitTimeouts.limitTimeout returns for the "connection timeout" label.
	 */
	public SessionAttributesBuilder connectionTimeout(int timeout) {
		if (timeout < 1) {
			throw new IllegalArgumentException("Invalid timeout");
		}

		return new SessionAttributesBuilder(
				LimitTimeouts.limitTimeout("connection timeout", timeout),
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Supplies the null authentication object so the proxy authentication is never null after this
	 * overload.
	 */
	public SessionAttributesBuilder httpProxy(String host, int port) {
		return httpProxy(host, port, NullHTTPProxyAuthentication.INSTANCE);
	}

	/**
	 * Null is accepted and resets the strategy, which becomes NO_RETRY when built.
	 */
	public SessionAttributesBuilder initialRetryStrategy(RetryStrategy strategy) {
		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				strategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * The minimum is 1024: 1023 throws, 1024 is accepted. DEFAULTS uses 131072.
	 */
	public SessionAttributesBuilder inputBufferSize(int size) {
		if (size < 1024) {
			throw new IllegalArgumentException("Invalid size");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				size,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Null is accepted and passed unchanged into the built attributes.
	 */
	public SessionAttributesBuilder localSocketAddress(SocketAddress address) {
		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				address,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Uses the same 1024 minimum as the buffer sizes; DEFAULTS leaves this at Integer.MAX_VALUE.
	 */
	public SessionAttributesBuilder maximumMessageSize(int size) {
		if (size < 1024) {
			throw new IllegalArgumentException("Invalid size");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				size,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Zero and negative sizes are rejected, and the rejected value is included in the message.
	 */
	public SessionAttributesBuilder maximumQueueSize(int size) {
		if (size < 1) {
			throw new IllegalArgumentException("The maximum queue size must be positive [" + size + "]");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				size);
	}

	/**
	 * Same 1024 minimum as inputBufferSize.
	 */
	public SessionAttributesBuilder outputBufferSize(int size) {
		if (size < 1024) {
			throw new IllegalArgumentException("Invalid size");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				size,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Unlike initialRetryStrategy, null is rejected here, although DEFAULTS starts with a null
	 * strategy.
	 */
	public SessionAttributesBuilder reconnectionStrategy(ReconnectionStrategy strategy) {
		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				Objects.requireNonNull(strategy, "strategy is null"),
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * No range check, unlike the other timeouts, and LimitTimeouts is not applied.
	 */
	public SessionAttributesBuilder reconnectionTimeout(int timeout) {
		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				timeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Zero passes, so a recovery buffer can be turned off; only negative values throw.
	 */
	public SessionAttributesBuilder recoveryBufferSize(int size) {
		if (size < 0) {
			throw new IllegalArgumentException("The recovery buffer size cannot be negative [" + size + "]");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				size,
				theMaximumQueueSize);
	}

	/**
	 * Example: "/a/diffusion" and "/diffusion" pass. "diffusion" fails the leading slash check,
	 * and "/diffusion/" fails the suffix check.
	 */
	public SessionAttributesBuilder requestPath(String path) {
		Objects.requireNonNull(path, "path is null");

		if (!(path.startsWith("/"))) {
			throw new IllegalArgumentException("The request path must begin with '/'");
		}
		if (!(path.endsWith("/diffusion"))) {
			throw new IllegalArgumentException("The request path must end with '/diffusion'");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				path,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Order is kept, and duplicates are not removed. build() uses the first entry for the display
	 * URI and passes the whole list on.
	 */
	public SessionAttributesBuilder requestedTransports(Transport... transports) {
		Objects.requireNonNull(transports, "transports is null");

		if (transports.length <= 0) {
			throw new IllegalArgumentException("No transports requested");
		}

		// Arrays.asList is backed by the caller's array; the independent copy is made only when
		// SessionAttributesImpl is constructed.
		List<Transport> list = Arrays.asList(transports);
		// A null element is reported as NullPointerException, matching the null check on the array
		// itself.
		if (list.contains(null)) {
			throw new NullPointerException("The requested transports include null");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				list,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * The flag also picks the default port 443 or 80 in build() and is passed to the display URI.
	 */
	public SessionAttributesBuilder secureTransport(boolean secure) {
		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				secure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	public SessionAttributesBuilder serverHost(String host) {
		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				Objects.requireNonNull(host, "host is null"),
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Accepts 0 to 65535, so -1, the unset marker that triggers port defaulting, cannot be
	 * restored once a port is set.
	 */
	public SessionAttributesBuilder serverPort(int port) {
		if (port < 0 || port > 65535) {
			throw new IllegalArgumentException("Invalid server port : " + port);
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				port,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Null is rejected, so once a context is set, the build methods no longer look up the platform
	 * default.
	 */
	public SessionAttributesBuilder sslContext(SSLContext context) {
		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				Objects.requireNonNull(context, "context is null"),
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Same checks as connectionTimeout, with LimitTimeouts applied under the "write timeout"
	 * label.
	 */
	public SessionAttributesBuilder writeTimeout(int timeout) {
		if (timeout < 1) {
			throw new IllegalArgumentException("Invalid timeout");
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				LimitTimeouts.limitTimeout("write timeout", timeout),
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * The port and host are checked, but the authentication is stored as given, including null.
	 */
	public SessionAttributesBuilder httpProxy(String host, int port, HTTPProxyAuthentication authentication) {
		if (port < 0 || port > 65535) {
			throw new IllegalArgumentException("Invalid proxy port : " + port);
		}

		return new SessionAttributesBuilder(
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				theInitialRetryStrategy,
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				theSSLContext,
				authentication,
				Objects.requireNonNull(host),
				port,
				serverHost,
				serverPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

	/**
	 * Example: serverHost("h") and secureTransport(true) with no port gives target port 443. The
	 * display URI then comes from ServerDetailsFactory.getURI("h", 443, WEBSOCKET, true,
	 * "/diffusion").
	 */
	public SessionAttributes build() {
		if (null == serverHost) {
			throw new IllegalStateException("The server host must be configured or a URI provided");
		}

		// The port is defaulted before the display URI is formed, so the URI and the stored server
		// port always agree.
		int targetServerPort = getTargetServerPort();
		SSLContext sslContext = getSslContext();

		return new SessionAttributesImpl(
				getDisplayURI(targetServerPort, requestPath),
				theConnectionTimeout,
				theWriteTimeout,
				theInputBufferSize,
				theOutputBufferSize,
				theMaximumMessageSize,
				getInitialRetryStrategy(),
				reconnectionTimeout,
				reconnectionStrategy,
				theLocalSocketAddress,
				sslContext,
				theProxyAuth,
				theProxyHost,
				theProxyPort,
				serverHost,
				targetServerPort,
				requestedTransports,
				isSecure,
				requestPath,
				recoveryBufferSize,
				theMaximumQueueSize);
	}

}
