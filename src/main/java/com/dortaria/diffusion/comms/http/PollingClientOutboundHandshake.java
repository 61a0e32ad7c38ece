/*
 * Builds and sends the HTTP POST connect and reconnect requests for the polling transport, and
 * reads the server's reply. Both send methods go through sendRequest, which writes the request
 * line, the Host header and the shared headers. It then lets a RequestFormatter add the headers
 * specific to the request type, ends the header block and writes everything to the sink in one
 * buffer with the server's write timeout. processResponse reads the HTTP headers and then decodes
 * the connection response with one shared deserialiser. Reverse connections are rejected, and
 * WebSocket connection types are reported as their HTTP equivalents.
 */
package com.dortaria.diffusion.comms.http;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.api.internal.connection.OutboundHandshakeFactory;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.comms.connection.AbstractHTTPOutboundHandshake;
import com.dortaria.diffusion.comms.connection.request.ConnectOrReconnectRequest;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.request.Protocol4CredentialsTunnel;
import com.dortaria.diffusion.comms.connection.request.ReconnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReverseConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponseDeserialiser;
import com.dortaria.diffusion.http.HTTPConstants;
import com.dortaria.diffusion.http.URIEncoder;
import com.dortaria.diffusion.io.ByteSink;
import com.dortaria.diffusion.io.bytebuffer.serialisation.ByteBufferDeserialiser;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.utils.CharsetUtils;
import com.dortaria.diffusion.utils.FastEncoder;
import com.dortaria.diffusion.utils.PropertyUtils;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import lombok.SneakyThrows;

/**
 * The outbound handshake implementation for HTTP polling.
 */
public final class PollingClientOutboundHandshake extends AbstractHTTPOutboundHandshake {
    /**
     * Colon.
     */
    static final byte COLON = ':';

    /**
     * This constant already ends in CRLF, so it is written raw rather than through encodeHeader.
     */
    private static final byte[] ACCEPT_ENCODING_CRLF_BYTES =
        CharsetUtils.stringToASCII("Accept-Encoding: deflate\r\n");

    /**
     * The trailing space separates the method from the percent-encoded path in the request line.
     */
    static final byte[] POST_BYTES = CharsetUtils.stringToASCII("POST ");

    /**
     * The factory.
     */
    public static final OutboundHandshakeFactory FACTORY = (
        serverDetails,
        messageFactory,
        executionScheduler
    ) -> new PollingClientOutboundHandshake(serverDetails, executionScheduler);

    /**
     * Both formatters hold no fields, so one static instance of each serves every handshake and
     * thread.
     */
    private static final RequestFormatter<ConnectionRequest> CONNECTION_FORMATTER =
        new ConnectionFormatter();

    private static final RequestFormatter<ReconnectionRequest> RECONNECTION_FORMATTER =
        new ReconnectionFormatter();

    private static final ByteBufferDeserialiser RESPONSE_DESERIALISER =
        new ConnectionResponseDeserialiser();

    /**
     * Constructor.
     *
     * @param serverDetails the server details
     * @param executionScheduler the execution scheduler
     */
    public PollingClientOutboundHandshake(
        ServerDetails serverDetails,
        ScheduledExecutorService executionScheduler) {

        super(serverDetails, executionScheduler);
    }

    /**
     * The two reads use the same channel and buffer in wire order, HTTP headers first and then the
     * connection response that follows them.
     */
    @Override
    protected ConnectionResponse processResponse(
        NetworkChannel networkChannel,
        ByteBuffer inputBuffer) {

        // Read the response headers
        readHttpHeaders(networkChannel, inputBuffer);
        // Read the connection response
        return readConnectionResponse(
                networkChannel,
                inputBuffer,
                RESPONSE_DESERIALISER
        );
    }

    /**
     * Maps each WebSocket type to its HTTP counterpart, for example WEBSOCKET_FANOUT_CLIENT to
     * HTTP_FANOUT_CLIENT. Any other type falls through the switch and is returned unchanged. A
     * null type throws NullPointerException at the switch.
     */
    private static InternalConnectionType downgradeProtocol(InternalConnectionType connectionType) {
        switch (connectionType){
            case WEBSOCKET_JAVA_CLIENT:
                return InternalConnectionType.HTTP_JAVA_CLIENT;
            case WEBSOCKET_FANOUT_CLIENT:
                return InternalConnectionType.HTTP_FANOUT_CLIENT;
            case WEBSOCKET_SERVER_CLIENT:
                return InternalConnectionType.HTTP_SERVER_CLIENT;
        }
        return connectionType;
    }

    /**
     * The port is always written after the colon, so host h and port 8080 give the percent-encoded
     * h followed by ":8080". SneakyThrows lets IOException from the stream escape without being
     * declared.
     */
    @SneakyThrows
    private static void encodeHost(OutputStream out, ServerDetails serverDetails) {
        out.write(HTTPConstants.HOST_BYTES);
        URIEncoder.percentEncode(serverDetails.getHost(), out);
        out.write(COLON);
        FastEncoder.asciiEncode(Integer.toString(serverDetails.getPort()), out);
        out.write(HTTPConstants.CRLF);
    }

    /**
     * The path is percent-encoded as a path, and the version bytes supply the line's closing CRLF.
     */
    @SneakyThrows
    private static void encodeRequestLine(OutputStream out, String path) {
        out.write(POST_BYTES);
        URIEncoder.percentEncodePath(path, out);
        out.write(HTTPConstants.HTTP_VERSION_CRLF_BYTES);
    }

    /**
     * Headers are written in a fixed order: request line, Host, method, type, Accept-Encoding, the
     * formatter's headers, and then Connection, before the blank line.
     */
    private <T extends ConnectOrReconnectRequest> void sendRequest(
        ByteSink byteSink,
        RequestFormatter<T> formatter,
        T request) {

        // Every byte of the request collects in this stream first, so the sink receives the whole
        // request in a single write.
        IBytesOutputStream outputStream = IBytesOutputStreamImpl.forThread();

        ServerDetails serverDetails = getServerDetails();
        encodeRequestLine(outputStream, serverDetails.getPath());
        encodeHost(outputStream, serverDetails);

        encodeHeader(outputStream, HTTPConstants.METHOD_HEADER_BYTES, "0");
        // The type header carries the downgraded type, so a WebSocket request type still announces
        // an HTTP client.
        encodeHeader(
            outputStream,
            HTTPConstants.TYPE_HEADER_BYTES,
            downgradeProtocol(request.getConnectionType()).getHeaderValue()
        );

        outputStream.write(ACCEPT_ENCODING_CRLF_BYTES);

        // Request-specific headers go after the shared ones and before the Connection header.
        formatter.addToHeaders(outputStream, request);

        encodeHeader(outputStream, HTTPConstants.CONNECTION_BYTES, "keep-alive");
        // A lone CRLF ends the header block. No body is written, so the request ends here.
        outputStream.write(HTTPConstants.CRLF);

        // The buffer is sized to exactly the stream length. Flipping after the copy sets the limit
        // to the bytes copied and the position back to zero, so the sink sees the whole request.
        // The Buffer cast calls Buffer.flip directly rather than a ByteBuffer override.
        ByteBuffer outputBuffer = ByteBuffer.allocate(outputStream.length());
        outputStream.copyTo(outputBuffer);
        ((Buffer) outputBuffer).flip();
        byteSink.write(outputBuffer, getServerDetails().getWriteTimeout());
    }

    @Override
    protected void sendConnectRequest(ByteSink byteSink, ConnectionRequest request) {
        sendRequest(byteSink, CONNECTION_FORMATTER, request);
    }

    @Override
    protected void sendReconnectRequest(ByteSink byteSink, ReconnectionRequest request) {
        sendRequest(byteSink, RECONNECTION_FORMATTER, request);
    }

    /**
     * Every reverse connect fails with UnsupportedOperationException, so this handshake cannot
     * serve that request type.
     */
    @Override
    protected void sendReverseConnectRequest(ByteSink byteSink, ReverseConnectionRequest request) {
        throw new UnsupportedOperationException("Reverse connect not supported for HTTP polling");
    }

    /**
     * Lets sendRequest stay generic over the request type while each formatter adds its own
     * headers.
     */
    private interface RequestFormatter<T> {
        void addToHeaders(OutputStream outputStream, T request);
    }

    /**
     * A reconnect sends the session token and both sequence numbers in place of principal,
     * credentials and session properties.
     */
    private static final class ReconnectionFormatter implements RequestFormatter<ReconnectionRequest> {
        @Override
        public void addToHeaders(OutputStream outputStream, ReconnectionRequest request) {

            encodeHeader(outputStream, HTTPConstants.VERSION_HEADER_BYTES, request.getProtocolVersion().asByte());
            encodeHeader(outputStream, HTTPConstants.CAPABILITIES_HEADER_BYTES, request.getCapabilities().asByte());
            encodeSessionToken(outputStream, request.getToken());
            encodeHeader(
                outputStream,
                HTTPConstants.AVAILABLE_CLIENT_SEQUENCE_HEADER_BYTES,
                request.availableClientSequence()
            );
            encodeHeader(
                outputStream,
                HTTPConstants.LAST_SERVER_SEQUENCE_HEADER_BYTES,
                request.lastServerSequence()
            );
        }
    }

    private static final class ConnectionFormatter implements RequestFormatter<ConnectionRequest> {
        @Override
        public void addToHeaders(OutputStream outputStream, ConnectionRequest request) {

            encodeHeader(outputStream, HTTPConstants.VERSION_HEADER_BYTES, request.getProtocolVersion().asByte());
            encodeHeader(outputStream, HTTPConstants.CAPABILITIES_HEADER_BYTES, request.getCapabilities().asByte());
            // The principal is percent-encoded, while the version and capabilities bytes are
            // written as plain header values.
            percentEncodeHeader(
                outputStream,
                HTTPConstants.PRINCIPAL_HEADER_BYTES,
                request.getPrincipal()
            );

            // The password header is left out when the credentials type is NONE. Otherwise the
            // tunnel's string encoding is written without percent-encoding.
            if (request.getCredentials().getType() != Credentials.Type.NONE) {
                encodeHeader(
                    outputStream,
                    HTTPConstants.PASSWORD_HEADER_BYTES,
                    Protocol4CredentialsTunnel.INSTANCE.encodeAsString(request.getCredentials())
                );
            }

            Map<String, String> proposedSessionProperties = request.getProposedSessionProperties();
            // An empty map adds no header. A non-empty map is flattened into one string and then
            // percent-encoded.
            if (!proposedSessionProperties.isEmpty()) {
                percentEncodeHeader(
                    outputStream,
                    HTTPConstants.SESSION_PROPERTIES_HEADER_BYTES,
                    PropertyUtils.mapToString(proposedSessionProperties)
                );
            }

            // The reconnection timeout is sent on every connect, unlike the optional headers
            // around it.
            encodeHeader(
                outputStream,
                HTTPConstants.RECONNECT_TIMEOUT_HEADER_BYTES,
                request.getReconnectionTimeout()
            );

            // The server UUID header is added only when the request carries one.
            String serverUUID = request.getServerUUID();
            if (serverUUID != null) {
                percentEncodeHeader(
                    outputStream,
                    HTTPConstants.SERVER_UUID_HEADER_BYTES,
                    serverUUID
                );
            }
        }
    }
}
