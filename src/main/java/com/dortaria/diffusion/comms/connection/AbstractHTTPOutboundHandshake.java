package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.clients.token.SessionToken;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReconnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReverseConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.http.HTTPConstants;
import com.dortaria.diffusion.http.HTTPHeaders;
import com.dortaria.diffusion.http.URIEncoder;
import com.dortaria.diffusion.io.ByteSink;
import com.dortaria.diffusion.io.ByteSource;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.utils.FastEncoder;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.ScheduledExecutorService;

import lombok.SneakyThrows;

/**
 * An asynchronous HTTP-like handshake.
 * This writes a request line and headers (terminated by a blank line).
 * This may optionally be followed by binary content that is ignored /
 * considered part of the previously-read data.
 */
public abstract class AbstractHTTPOutboundHandshake extends AbstractOutboundHandshake {

    /**
     * @param serverDetails the description of the server.
     * @param backgroundThreadPool the thread pool for executing background tasks.
     */
    protected AbstractHTTPOutboundHandshake(ServerDetails serverDetails,
        ScheduledExecutorService backgroundThreadPool) {
        super(serverDetails, backgroundThreadPool);
        // Nothing to do
    }

    /**
     * Write an HTTP header line.
     *
     * @param into the stream to write to.
     * @param nameBytes the header name encoded as iso-8859-1.
     * @param value the ascii header value.
     */
    @SneakyThrows
    protected static void encodeHeader(
        final OutputStream into, final byte[] nameBytes, final String value) {
        // @SneakyThrows lets an IOException from the stream propagate without being declared. The
        // line is written as "name: value" then CRLF. For example, name X with value 5 gives "X:
        // 5\r\n".
        into.write(nameBytes);
        into.write(HTTPConstants.COLON_SPACE_BYTES);
        // The value is written as ASCII, so callers must pass only ASCII text. Non-ASCII values
        // need percentEncodeHeader.
        FastEncoder.asciiEncode(value, into);
        into.write(HTTPConstants.CRLF);
    }

    /**
     * Write a session token header line.
     *
     * @param into the stream to write to.
     * @param value the header value.
     */
    @SneakyThrows
    protected static void encodeSessionToken(
        final OutputStream into, final SessionToken value) {
        into.write(HTTPConstants.SESSION_TOKEN_HEADER_BYTES);
        into.write(HTTPConstants.COLON_SPACE_BYTES);
        // The token's bytes are copied as they are, without ASCII or percent encoding.
        value.toBytes().copyTo(into);
        into.write(HTTPConstants.CRLF);
    }

    /**
     * Write an HTTP header line, percent-encoding the value.
     *
     * @param into the stream to write to.
     * @param nameBytes the header name encoded as iso-8859-1.
     * @param value the header value.
     */
    @SneakyThrows
    protected static void percentEncodeHeader(
        final OutputStream into, final byte[] nameBytes, final String value) {
        into.write(nameBytes);
        into.write(HTTPConstants.COLON_SPACE_BYTES);
        // Percent-encoding keeps any value representable within an ASCII header line.
        URIEncoder.percentEncode(value, into);
        into.write(HTTPConstants.CRLF);
    }

    /**
     * Write an HTTP header line.
     *
     * @param into the stream to write to.
     * @param nameBytes the header name encoded as iso-8859-1.
     * @param value the integer header value.
     */
    protected static void encodeHeader(
        final OutputStream into, final byte[] nameBytes, final int value) {
        // For example, -12 is written as the text "-12".
        encodeHeader(into, nameBytes, Integer.toString(value));
    }

    /**
     * Initiates an asynchronous handshake with the server.
     *
     * @param networkChannel
     *            the channel
     * @param request
     *            the message to send
     * @param buffer
     *            the buffer to use
     * @return the relevant connection response
     */
    @Override
    public final ConnectionResponse connect(
        NetworkChannel networkChannel,
        final ConnectionRequest request,
        final ByteBuffer buffer) {
        // The whole request is written before any of the response is read, and the caller's buffer
        // receives the response.
        sendConnectRequest(networkChannel, request);
        return processResponse(networkChannel, buffer);
    }

    /**
     * Reads the HTTP connection details from the channel.
     *
     * @param channel to read from.
     * @param readBuffer buffers to read from.
     * @return the HTTP headers.
     */
    @SneakyThrows
    protected final HTTPHeaders readHttpHeaders(ByteSource channel, ByteBuffer readBuffer) {
        // Each pass parses everything read so far. A null result means the header block, which
        // ends with a blank line, is not complete yet.
        for (;;) {
            ((Buffer) readBuffer).flip();
            HTTPHeaders ret = HTTPHeaders.parseBuffer(readBuffer);
            if (ret != null) {
                return ret;
            }
            ((Buffer) readBuffer).limit(readBuffer.capacity());
            // This can block until the connection timeout, when the channel is closed.
            int read = readWithTimeout(channel, readBuffer);
            // End of stream before the headers are complete fails the handshake. The
            // ClosedChannelException cause records that the peer closed the connection.
            if (read == -1) {
                throw new ConnectionException(
                    "Unable to read HTTP response headers",
                    new ClosedChannelException());
            }
        }
    }

    /**
     * Initiates an asynchronous reconnection with the server.
     *
     * @param networkChannel
     *            the channel
     * @param request
     *            the message to send
     * @param buffer
     *            the buffer to use
     * @return the relevant connection response
     */
    @Override
    public final ConnectionResponse reconnect(
        NetworkChannel networkChannel,
        final ReconnectionRequest request,
        final ByteBuffer buffer) {
        // The reconnection request is written in full before the response is read, as in connect.
        sendReconnectRequest(networkChannel, request);
        return processResponse(networkChannel, buffer);
    }

    /**
     * Initiates an asynchronous reverse connection with the server.
     *
     * @param networkChannel
     *            the channel
     * @param request
     *            the reverse request
     * @param buffer
     *            the buffer to use
     * @return the relevant connection response
     */
    @Override
    public final ConnectionResponse reverseConnect(
        NetworkChannel networkChannel,
        final ReverseConnectionRequest request,
        final ByteBuffer buffer) {
        // The reverse request is written in full before the response is read, as in connect.
        sendReverseConnectRequest(networkChannel, request);
        return processResponse(networkChannel, buffer);
    }

    /**
     * Sends the connection request to the server.
     *
     * @param to
     *            the channel to write to
     * @param request
     *            the message to write
     */
    protected abstract void sendConnectRequest(
        ByteSink to,
        ConnectionRequest request);

    /**
     * Sends the reconnection request to the server.
     *
     * @param to
     *            the channel to write to
     * @param request
     *            the message to write
     */
    protected abstract void sendReconnectRequest(
        ByteSink to,
        ReconnectionRequest request);

    /**
     * Sends the reverse connection request to the server.
     *
     * @param to
     *            the channel to write to
     * @param request
     *            the message to write
     */
    protected abstract void sendReverseConnectRequest(
        ByteSink to,
        ReverseConnectionRequest request);

    /**
     * Processes the response from the server.
     *
     * @param channel
     *            the channel to read to
     * @param readBuffer
     *            the buffer to use
     * @return the handshake response
     */
    protected abstract ConnectionResponse processResponse(
        NetworkChannel channel,
        ByteBuffer readBuffer);
}
