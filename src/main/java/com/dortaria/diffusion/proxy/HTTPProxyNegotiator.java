/*
 * Opens a TCP connection to an HTTP proxy and sends a CONNECT request for the target server. Once
 * the proxy answers with status 200, it returns the underlying SocketChannel as a tunnel to that
 * server. The public sendConnectRequest opens the first socket and hands it to a recursive private
 * overload. That overload writes the request and reads the response headers byte by byte. On a 401
 * or 407 it asks the challenge handler for extra headers and tries again. Between attempts the
 * socket is reused if the proxy keeps the connection alive, after skipping the response body.
 * Otherwise it is replaced by a fresh connection with the same settings, and the handler's maximum
 * conversations caps the number of attempts.
 */
package com.dortaria.diffusion.proxy;

import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.comms.connection.ConnectionException;
import com.dortaria.diffusion.comms.connection.ProxyConnector;
import com.dortaria.diffusion.http.HTTPHeaders;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.logs.i18n.I18nLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jcip.annotations.Immutable;

import org.slf4j.Logger;

/**
 * Establishes a HTTP tunnel through a proxy.
 */
@Immutable
public final class HTTPProxyNegotiator implements ProxyConnector {

    /**
     * Messages are logged by key, with the proxy host and port as arguments.
     */
    private static final Logger LOG =
        I18nLogger.getLogger(HTTPProxyNegotiator.class);

    /**
     * Success is judged only from the status line: a response starting with HTTP/1.1 200 or
     * HTTP/1.0 200 means the tunnel is open.
     */
    private static final Pattern PROXY_OK_RESPONSE =
        Pattern.compile("^HTTP/1.1 200|^HTTP/1.0 200");

    /**
     * Both 401 and 407 count as an authentication challenge, so the handler is consulted for
     * either status.
     */
    private static final Pattern PROXY_AUTH_RESPONSE =
        Pattern.compile("^HTTP/1.1 40(1|7)|^HTTP/1.0 40(1|7)");

    /** Factory to create SocketChannels */
    interface SocketChannelFactory {
        /**
         * @return the SocketChannel for connection interaction
         * @throws IOException if the channel cannot be opened
         */
        SocketChannel openSocketChannel() throws IOException;
    }

    /**
     * The connection settings are kept so that a replacement socket can be opened with the same
     * parameters when the proxy drops the connection between attempts.
     */
    private final String proxyHost;
    private final int proxyPort;
    private final HTTPProxyAuthentication.ChallengeHandler challengeHandler;
    /**
     * Used both as the read timeout and as the connect timeout.
     */
    private final int socketTimeout;
    private final int sendBufferSize;
    private final int receiveBufferSize;
    /**
     * Lets the package-local constructor supply channels other than those from
     * SocketChannel::open.
     */
    private final SocketChannelFactory factory;

    /**
     * Constructor.
     *
     * @param host The name of the proxy host
     * @param port The port number of the proxy host
     * @param challengeHandler The object responsible for authentication
     * @param socketTimeout The socket timeout value
     * @param receiveBufferSize The SO_RCVBUF value for client sockets
     * @param sendBufferSize The SO_SNDBUF value for client sockets
     */
    public HTTPProxyNegotiator(
            String host,
            int port,
            HTTPProxyAuthentication.ChallengeHandler challengeHandler,
            int socketTimeout,
            int sendBufferSize,
            int receiveBufferSize) {

        this(
            host,
            port,
            challengeHandler,
            socketTimeout,
            sendBufferSize,
            receiveBufferSize,
            SocketChannel::open);
    }

    /**
     * Applies timeouts, buffer sizes, keep-alive and no-delay before connecting. If any step
     * fails, the new socket is closed before the exception propagates.
     */
    private Socket connectToProxy() throws IOException {
        InetSocketAddress socketAddress =
            new InetSocketAddress(proxyHost, proxyPort);

        // Taking the socket from a SocketChannel is what lets sendConnectRequest later return
        // socket.getChannel(); a plain Socket would have no channel.
        Socket socket = factory.openSocketChannel().socket();
        try {
            socket.setSoTimeout(socketTimeout);
            socket.setSendBufferSize(sendBufferSize);
            // Buffer sizes are set before connect because, for java.net.Socket, a receive buffer
            // larger than 64K only affects the TCP window if it is set before the connection is
            // made.
            socket.setReceiveBufferSize(receiveBufferSize);
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);

            socket.connect(socketAddress, socketTimeout);
        } catch (IOException e) {
            socket.close();
            throw e;
        }

        return socket;
    }

    /**
     * Reads one byte at a time so that nothing beyond the header block is taken from the stream.
     * Any body is left for skipContentBytes or for the tunnelled protocol.
     */
    private static HTTPHeaders getResponse(Socket socket) throws IOException {
        int value;
        InputStream inputStream = socket.getInputStream();
        // currentLine counts consecutive line feeds, ignores carriage returns, and resets on any
        // other byte. For example, the bytes \r\n\r\n give counts 0, 1, 1, 2 and end the loop at
        // the blank line.
        int currentLine = 0;
        IBytesOutputStream baos = IBytesOutputStreamImpl.forThread();

        // Read until an empty line ends the response headers
        while (currentLine < 2) {
            value = inputStream.read();

            // An EOF before the blank line means the proxy closed mid-header; the public
            // sendConnectRequest wraps this IOException in a ConnectionException.
            if (value < 0) {
                throw new IOException("Unexpected EOF from Proxy");
            }

            baos.write(value);

            if (value == '\n') {
                currentLine++;
            } else if (value != '\r') {
                currentLine = 0;
            }
        }

        // flip sets the limit to the bytes written and the position to zero so parseBuffer reads
        // from the start. The cast binds the call to Buffer.flip, avoiding the covariant
        // ByteBuffer.flip added in Java 9 when run on an older runtime.
        final ByteBuffer data = ByteBuffer.allocate(baos.length());
        baos.copyTo(data);
        ((Buffer) data).flip();

        return HTTPHeaders.parseBuffer(data);
    }

    /*
     * If the connection is no longer open (or is marked for close)
     * then we will reconnect to the proxy. Otherwise, re-use the
     * existing socket connection. If we are reconnecting - create
     * a new SocketChannel using the same connection parameters.
     */
    private Socket reconnectIfClosed(
            Socket socket,
            HTTPHeaders responseHeaders) throws IOException {

        // Any Connection header other than Keep-Alive (case ignored), such as close, makes the
        // socket be replaced. With no Connection header, a connected socket is kept.
        String connectionHeader = responseHeaders.find("Connection");

        if (!socket.isConnected()
            ||
            (connectionHeader != null
                && !("Keep-Alive".equalsIgnoreCase(connectionHeader)))) {

            socket.close();
            socket = connectToProxy();
        } else {
            try {
                // A reused socket must have the challenge body discarded first, or its bytes would
                // be read as the start of the next response.
                skipContentBytes(socket, responseHeaders);
            } catch (ProxyAuthenticationException e) {
                // The socket whose body could not be skipped is closed so the failed conversation
                // does not leave it open.
                socket.close();
                throw e;
            }
        }

        return socket;
    }

    private static void skipContentBytes(
            Socket socket,
            HTTPHeaders responseHeaders) throws ProxyAuthenticationException {

        // Only a body announced by Content-Length is skipped; without that header the method does
        // nothing.
        String clength = responseHeaders.find("Content-Length");

        if (clength != null) {
            try {
                InputStream inStream = socket.getInputStream();
                // The length is parsed as an int, so a non-numeric value raises
                // NumberFormatException, which is reported below.
                long skip = Integer.parseInt(clength);

                // skip may return fewer bytes than asked, or zero. When it returns zero or less,
                // one byte is read to tell a stall from end of stream, and that byte counts as
                // skipped. For example, Content-Length 10 with skip returning 6 and then 0 reads
                // one byte and loops again with 3 left.
                do {
                    long skipped = inStream.skip(skip);
                    if (skipped <= 0) {
                        if (inStream.read() < 0) {
                            throw new IOException("Unexpected EOF from Proxy");
                        }
                        skipped = 1;
                    }
                    skip -= skipped;
                } while (skip > 0);
            } catch (IOException | NumberFormatException e) {
                // I/O and parse failures are both reported as the same
                // ProxyAuthenticationException.
                throw new ProxyAuthenticationException(
                    "Error while skipping html content from proxy response.");
            }
        }
    }

    /**
     * Starts the exchange as attempt 1, with no extra headers, on a freshly opened socket.
     * ProxyAuthenticationException is logged and rethrown unchanged. Other I/O failures, including
     * failing to reach the proxy, are logged and wrapped in ConnectionException.
     */
    @Override
    public SocketChannel sendConnectRequest(
            String serverHost,
            int serverPort)
    throws ConnectionException {

        try {
            return sendConnectRequest(
                serverHost,
                serverPort,
                null,
                1,
                connectToProxy());
        } catch (ProxyAuthenticationException e) {
            LOG.warn(
                "PROXY_UNABLE_TO_ESTABLISH_TUNNEL",
                proxyHost,
                proxyPort,
                e);
            throw e;
        } catch (IOException e) {
            LOG.warn(
                "PROXY_UNABLE_TO_ESTABLISH_TUNNEL",
                proxyHost,
                proxyPort,
                e);
            throw new ConnectionException(
                "Unable to establish tunnel through proxy",
                e);
        }
    }

    // Package-local constructor taking a socket channel factory.
    HTTPProxyNegotiator(
            String host,
            int port,
            HTTPProxyAuthentication.ChallengeHandler challengeHandler,
            int socketTimeout,
            int sendBufferSize,
            int receiveBufferSize,
            SocketChannelFactory factory) {

        this.proxyHost = host;
        this.proxyPort = port;
        this.challengeHandler = challengeHandler;
        this.socketTimeout = socketTimeout;
        this.sendBufferSize = sendBufferSize;
        this.receiveBufferSize = receiveBufferSize;
        this.factory = factory;
    }

    /**
     * Performs one CONNECT conversation on the given socket and recurses for the next one, so the
     * attempt count bounds the recursion depth. contextBasedHeaders holds the handler's answer to
     * the previous challenge and is null on the first attempt.
     */
    private SocketChannel sendConnectRequest(
            String serverHost,
            int serverPort,
            Map<String, String> contextBasedHeaders, // Additional headers
                                                     // for the request
            int attempt,
            Socket socket) throws IOException {

        // Send CONNECT request

        StringBuilder requestBuilder = new StringBuilder();
        String serverAddress = serverHost + ":" + serverPort;

        // The target appears as host:port in both the request line and the Host header. For
        // example, host1 and port 8080 give CONNECT host1:8080 HTTP/1.1.
        requestBuilder.append("CONNECT " + serverAddress + " HTTP/1.1\r\n");
        requestBuilder.append("User-Agent: Diffusion\r\n");
        requestBuilder.append("Host: " + serverAddress + "\r\n");
        requestBuilder.append("Content-Length: 0\r\n");
        // Asks the proxy to keep the connection open after a challenge so that reconnectIfClosed
        // can reuse it.
        requestBuilder.append("Proxy-Connection: Keep-Alive\r\n");
        requestBuilder.append("Pragma: no-cache\r\n");
        if (contextBasedHeaders != null) {
            for (Map.Entry<String, String> header : contextBasedHeaders
                .entrySet()) {

                requestBuilder.append(
                    header.getKey() + ": " + header.getValue() + "\r\n");
            }
        }
        // The blank line ends the header block; handler header values above are appended exactly
        // as given.
        requestBuilder.append("\r\n");

        HTTPHeaders responseHeaders;
        try {
            OutputStream outputStream = socket.getOutputStream();
            // Header text is sent as ISO-8859-1, one byte per character.
            outputStream.write(
                requestBuilder.toString().getBytes(StandardCharsets.ISO_8859_1));
            outputStream.flush();

            responseHeaders = getResponse(socket);
        } catch (IOException e) {
            // A failed write or header read closes this socket before the exception propagates.
            socket.close();
            throw e;
        }
        Matcher okResponseMatcher = PROXY_OK_RESPONSE
            .matcher(responseHeaders.getFirstLine());

        // The channel is returned open and positioned just after the response headers, since
        // getResponse reads no further.
        if (okResponseMatcher.find()) {
            return socket.getChannel();
        }

        // The limit is checked before the status is examined, so any non-200 reply at the limit
        // fails here. With a limit of 2, the first challenge is answered at attempt 1 and a second
        // non-200 reply at attempt 2 fails.
        if (attempt >= challengeHandler.getMaximumConversations()) {
            socket.close();
            throw new ProxyAuthenticationException(
                "Unable to authenticate with proxy.");
        }

        Matcher authMatcher = PROXY_AUTH_RESPONSE
            .matcher(responseHeaders.getFirstLine());

        if (authMatcher.find()) {
            // Attempt authentication
            Map<String, String> headerMap =
                new HashMap<>(responseHeaders.getNumberOfHeaders());
            responseHeaders.forEach(headerMap::put);
            // The handler's headers go on the next request, over a socket that is either reused or
            // replaced according to the proxy's Connection header.
            return sendConnectRequest(
                serverHost,
                serverPort,
                challengeHandler.getResponse(headerMap),
                attempt + 1,
                reconnectIfClosed(socket, responseHeaders));
        } else {
            // Any other status ends the negotiation without consulting the handler.
            LOG.warn(
                "PROXY_UNABLE_TO_ESTABLISH_TUNNEL",
                proxyHost,
                proxyPort);
            socket.close();
            throw new ProxyAuthenticationException(
                "Proxy Authentication required and not found.");
        }
    }
}
