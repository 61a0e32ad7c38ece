/*
 * Holds the resolved values of one set of session attributes and returns them unchanged through
 * the SessionAttributes getters. In the code shown, only SessionAttributesBuilder constructs it,
 * after applying its defaults. The only defensive step is copying the transport list into an
 * unmodifiable list, so later changes to the caller's list or array do not show here.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.client.session.reconnect.ReconnectionStrategy;
import com.dortaria.diffusion.client.session.retry.RetryStrategy;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

import net.jcip.annotations.Immutable;

/**
 * The default implementation of the SessionAttributes interface.
 */
@Immutable
final class SessionAttributesImpl implements SessionAttributes {

	/**
	 * Either the URL string passed to build(String) or the display URI that build() composes from
	 * host, port, transport, security and path.
	 */
	private final String theServerURL;

	private final int theConnectionTimeout;

	private final int theWriteTimeout;

	private final int theInputBufferSize;

	private final int theOutputBufferSize;

	private final int theMaximumMessageSize;

	/**
	 * Never null when produced by the builder, which substitutes NO_RETRY.
	 */
	private final RetryStrategy theInitialRetryStrategy;

	/**
	 * May be null, because DEFAULTS has no reconnection strategy and the builder passes it through
	 * unchanged.
	 */
	private final ReconnectionStrategy reconnectionStrategy;

	private final int reconnectionTimeout;

	private final SocketAddress theLocalSocketAddress;

	/**
	 * Filled in by the builder with SSLContext.getDefault() when none was configured.
	 */
	private final SSLContext theSSLContext;

	private final HTTPProxyAuthentication theProxyAuth;

	private final String theProxyHost;

	private final int theProxyPort;

	private final String serverHost;

	/**
	 * After build(), this is never the -1 unset marker, since it has already been replaced by 443
	 * or 80.
	 */
	private final int serverPort;

	/**
	 * Holds an unmodifiable copy made in the constructor; it is not the list the builder held.
	 */
	private final List<Transport> requestedTransports;

	private final boolean isTransportSecure;

	private final String requestPath;

	private final int recoveryBufferSize;

	private final int theMaximumQueueSize;

	/**
	 * Constructor.
	 */
	SessionAttributesImpl(
			String theServerURL,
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
			List<Transport> transports,
			boolean isTransportSecure,
			String requestPath,
			int recoveryBufferSize,
			int theMaximumQueueSize) {

		this.theServerURL = theServerURL;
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
		// Copying detaches this list from an Arrays.asList view over a caller's varargs array; a
		// null list would fail here with NullPointerException.
		this.requestedTransports = Collections.unmodifiableList(new ArrayList<Transport>(transports));
		this.isTransportSecure = isTransportSecure;
		this.requestPath = requestPath;
		this.recoveryBufferSize = recoveryBufferSize;
		this.theMaximumQueueSize = theMaximumQueueSize;
	}

	@Override
	public int getConnectionTimeout() {
		return theConnectionTimeout;
	}

	@Override
	public HTTPProxyAuthentication getHttpProxyAuth() {
		return theProxyAuth;
	}

	@Override
	public String getHttpProxyHost() {
		return theProxyHost;
	}

	@Override
	public int getHttpProxyPort() {
		return theProxyPort;
	}

	@Override
	public RetryStrategy getInitialRetryStrategy() {
		return theInitialRetryStrategy;
	}

	@Override
	public int getInputBufferSize() {
		return theInputBufferSize;
	}

	@Override
	public SocketAddress getLocalSocketAddress() {
		return theLocalSocketAddress;
	}

	@Override
	public int getMaximumMessageSize() {
		return theMaximumMessageSize;
	}

	@Override
	public int getMaximumQueueSize() {
		return theMaximumQueueSize;
	}

	@Override
	public int getOutputBufferSize() {
		return theOutputBufferSize;
	}

	@Override
	public ReconnectionStrategy getReconnectionStrategy() {
		return reconnectionStrategy;
	}

	@Override
	public int getReconnectionTimeout() {
		return reconnectionTimeout;
	}

	@Override
	public int getRecoveryBufferSize() {
		return recoveryBufferSize;
	}

	@Override
	public String getRequestPath() {
		return requestPath;
	}

	@Override
	public List<Transport> getRequestedTransports() {
		// The returned list is unmodifiable, so add or remove calls throw
		// UnsupportedOperationException rather than altering these attributes.
		return requestedTransports;
	}

	@Override
	public String getServerHost() {
		return serverHost;
	}

	@Override
	public int getServerPort() {
		return serverPort;
	}

	@Override
	public String getServerURL() {
		// For the build() path this is a composed URI, so it can differ textually from anything
		// the caller typed.
		return theServerURL;
	}

	@Override
	public SSLContext getSslContext() {
		return theSSLContext;
	}

	@Override
	public int getWriteTimeout() {
		return theWriteTimeout;
	}

	@Override
	public boolean isTransportSecure() {
		return isTransportSecure;
	}

}
