/*
 * Performs the client side of a WebSocket opening handshake that also carries session connection
 * details. It writes an HTTP GET upgrade request, checks the server's upgrade response, and then
 * reads a framed connection response. The three send methods each pass sendRequest a stateless
 * formatter for their request kind. That formatter writes the connection data as HTTP headers and,
 * for fanout-client connections, also as query parameters. Each instance holds one random request
 * key, and processResponse checks the server's Sec-WebSocket-Accept against a value derived from
 * that key, so the same instance must both send the request and process the response.
 */
package com.dortaria.diffusion.comms.websocket;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.api.internal.connection.OutboundHandshakeFactory;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.comms.connection.AbstractHTTPOutboundHandshake;
import com.dortaria.diffusion.comms.connection.ConnectionCapabilities;
import com.dortaria.diffusion.comms.connection.ConnectionException;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.comms.connection.request.ConnectOrReconnectRequest;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.request.Protocol4CredentialsTunnel;
import com.dortaria.diffusion.comms.connection.request.ReconnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReverseConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponseDeserialiser;
import com.dortaria.diffusion.http.HTTPConstants;
import com.dortaria.diffusion.http.HTTPHeaders;
import com.dortaria.diffusion.http.URIEncoder;
import com.dortaria.diffusion.io.ByteSink;
import com.dortaria.diffusion.io.bytebuffer.serialisation.ByteBufferDeserialiser;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.utils.Base64;
import com.dortaria.diffusion.utils.CharsetUtils;
import com.dortaria.diffusion.utils.FastEncoder;
import com.dortaria.diffusion.utils.PropertyUtils;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import java8.util.concurrent.ThreadLocalRandom;

import net.jcip.annotations.Immutable;

/**
 * Handles writing the HTTP request and parsing the websocket protocol
 * response
 * <P>
 * Step 1. Send HTTP Request with appropriate headers.
 * Step 2. Read HTTP Response
 * <BR>
 * This is all HTTP based and therefore is encoded using TAGS/VALUES.
 *
 */
@Immutable
public final class WebSocketOutboundHandshake extends AbstractHTTPOutboundHandshake {
    /**
     * Prefix of the request line; the trailing space separates the method from the percent-encoded
     * path that sendRequest writes next.
     */
    private final static byte[] GET_BYTES =
            CharsetUtils.stringToASCII( "GET " );

    /**
     * A factory for {@link WebSocketOutboundHandshake}s.
     */
    public static final OutboundHandshakeFactory FACTORY =
        ( serverDetails, maxFrameLength, scheduledExecutor ) ->
            new WebSocketOutboundHandshake( serverDetails, scheduledExecutor, maxFrameLength );

    /**
     * The formatter classes declare no fields, so one static instance of each is shared by every
     * handshake.
     */
    private static final RequestFormatter<ConnectionRequest> CONNECTION_FORMATTER = new ConnectionFormatter();
    private static final RequestFormatter<ReconnectionRequest> RECONNECTION_FORMATTER =
            new ReconnectionFormatter();
    private static final RequestFormatter<ReverseConnectionRequest> REVERSE_CONNECTION_FORMATTER =
            new ReverseConnectionFormatter();

    /**
     * Built once in the constructor and handed to readConnectionResponse after the upgrade status
     * and accept key have both been checked.
     */
    private final ByteBufferDeserialiser responseDeserialiser;
    /**
     * Base64 of 16 random bytes, so 24 characters ending in "=="; sent as the Sec-WebSocket-Key
     * header and reused by expectedResponseKey to check the server's answer.
     */
    private final String requestKey;

    /**
     * Constructor.
     *
     * @param serverDetails to connect to
     * @param scheduledExecutor executor for timeouts
     * @param maxFrameLength the maximum number of bytes that may be received in the body of an inbound
     *                       frame.
     */
    WebSocketOutboundHandshake( ServerDetails serverDetails, ScheduledExecutorService scheduledExecutor, int maxFrameLength ) {
        super( serverDetails, scheduledExecutor );

        // A new frame deserialiser is built per call, limiting the inbound frame body to
        // maxFrameLength bytes. The frame parser compacts the buffer when a frame is incomplete,
        // while readConnectionResponse reads on after the bytes it has; so the frame is parsed
        // from a copy, and only a complete frame moves the caller's position.
        responseDeserialiser = byteBuffer -> {
            // duplicate() shares the content but has its own position and limit, so copying the
            // remaining bytes leaves the caller's buffer where it was.
            final ByteBuffer copy = ByteBuffer.allocate( byteBuffer.remaining() ).put( byteBuffer.duplicate() );
            ( (Buffer) copy ).flip();
            final Object result = new WebSocketFrameDeserialiser(
                    new ConnectionResponseDeserialiser(), maxFrameLength, true ).readFrame( copy, null );
            // On any result other than insufficient data, the caller's position advances by the
            // copy's position after the parse; e.g. if the parse consumed 40 of 50 received bytes,
            // the caller's position moves by 40 and 10 bytes stay unread.
            if ( ByteBufferDeserialiser.DeserialisationResult.decode( result )
                != ByteBufferDeserialiser.DeserialisationResult.INSUFFICIENT_DATA ) {
                ( (Buffer) byteBuffer ).position( byteBuffer.position() + copy.position() );
            }
            // The decoded result is returned in every case; on insufficient data the caller's
            // buffer still starts at the frame's first byte, so a later call can retry with more
            // bytes.
            return result;
        };

        // Random nonce sent as the Sec-WebSocket-Key header
        final byte[] requestKeyBytes = new byte[16];
        ThreadLocalRandom.current().nextBytes( requestKeyBytes );
        requestKey = Base64.encode( requestKeyBytes );
    }

    /**
     * Encode a request parameter.
     *
     * @param outputStream to write to
     * @param name of header
     * @param value to encode as ASCII
     */
    private static void encodeParameter( final OutputStream outputStream, final byte[] name, final String value ) {
        // The leading '&' means this can only follow a first parameter already written, such as
        // the version written by encodeConnectionInfoToParameters; the value is ASCII-encoded, not
        // percent-encoded.
        try {
            outputStream.write( '&' );
            outputStream.write( name );
            outputStream.write( '=' );
            FastEncoder.asciiEncode( value, outputStream );
        }
        catch ( final Throwable e ) {
            // Any failure, checked or not, is rethrown unchanged through sneakyThrow rather than
            // wrapped.
            throw sneakyThrow( e );
        }
    }

    /**
     * Encode a request parameter.
     *
     * @param outputStream to write to
     * @param name of header
     * @param value to encode
     */
    private static void encodeParameter( final OutputStream outputStream, final byte[] name, final int value ) {
        // The int is written in decimal, e.g. -1 becomes the two characters "-1".
        encodeParameter( outputStream, name, Integer.toString( value ) );
    }

    /**
     * Encode connection info to parameters
     *
     * @param outputStream to write to
     * @param protocolVersion to encode
     * @param connectionType to encode
     * @param connectionCapabilities to encode
     */
    private static void encodeConnectionInfoToParameters( OutputStream outputStream,
            ProtocolVersion protocolVersion, InternalConnectionType connectionType,
            ConnectionCapabilities connectionCapabilities ) {
        // The version pair has no leading '&' because it must be the first parameter after the
        // '?'; type and capabilities follow through encodeParameter, so a version byte of 9 gives
        // the version name, "=9", then "&" plus the type name, and so on.
        try {
            outputStream.write( HTTPConstants.VERSION_HEADER_BYTES );
            outputStream.write( '=' );
            outputStream.write(
                    CharsetUtils.stringToASCII( Byte.toString( protocolVersion.asByte() ) ) );
            encodeParameter( outputStream, HTTPConstants.TYPE_HEADER_BYTES, connectionType.getHeaderValue() );
            encodeParameter(
                    outputStream, HTTPConstants.CAPABILITIES_HEADER_BYTES, connectionCapabilities.asByte() );
        }
        catch ( final Throwable e ) {
            throw sneakyThrow( e );
        }
    }

    /**
     * Encode a standard set of connection info as HTTP headers.
     *
     * @param outputStream to write to
     * @param protocolVersion to encode
     * @param connectionType to encode
     * @param connectionCapabilities to encode
     */
    private static void encodeConnectionInfo( final OutputStream outputStream,
                                              final ProtocolVersion protocolVersion,
                                              final InternalConnectionType connectionType,
                                              final ConnectionCapabilities connectionCapabilities ) {

        // Every formatter's addToHeaders starts with these three headers, ahead of its
        // request-specific ones.
        encodeHeader(
            outputStream, HTTPConstants.VERSION_HEADER_BYTES, protocolVersion.asByte() );
        encodeHeader(
            outputStream, HTTPConstants.TYPE_HEADER_BYTES, connectionType.getHeaderValue() );
        encodeHeader(
            outputStream, HTTPConstants.CAPABILITIES_HEADER_BYTES,
            connectionCapabilities.asByte() );
    }

    /**
     * Computes what the server must return in Sec-WebSocket-Accept: SHA-1 over the request key
     * followed by a fixed GUID, Base64-encoded, so the 20 digest bytes become a 28-character
     * string.
     */
    private String expectedResponseKey() {

        final MessageDigest digest = WebSocketConstants.HTTP_SHA1.get();

        // The GUID appended to the request key by the WebSocket protocol
        digest.update( CharsetUtils.stringToASCII( requestKey + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11" ) );

        // digest() also resets the MessageDigest, leaving it ready for the next computation.
        return Base64.encode( digest.digest() );
    }

    /**
     * Encode a request parameter.
     *
     * @param outputStream to write to
     * @param name of header
     * @param value to percent-encode
     */
    private static void percentEncodeParameter( OutputStream outputStream, byte[] name, String value ) {
        // Same as encodeParameter except the value is percent-encoded; used for text such as
        // principals, credentials, tokens and server UUIDs.
        try {
            outputStream.write( '&' );
            outputStream.write( name );
            outputStream.write( '=' );
            URIEncoder.percentEncode( value, outputStream );
        }
        catch ( Throwable e ) {
            throw sneakyThrow( e );
        }
    }

    /**
     * Send a request with the given formatter.
     *
     * @param writer to write to
     * @param requestFormatter for the request
     * @param request to send
     */
    private <T> void sendRequest( ByteSink writer, RequestFormatter<T> requestFormatter, T request ) {

        // The whole request is built in the thread's output stream and then copied into a new
        // buffer below, so it goes out in a single write.
        final IBytesOutputStream outputStream = IBytesOutputStreamImpl.forThread();
        final ServerDetails serverDetails = getServerDetails();

        outputStream.write( GET_BYTES );
        URIEncoder.percentEncodePath( serverDetails.getPath(), outputStream );
        // Only fanout-client connections also carry the connection details as a query string, with
        // the first parameter written straight after the '?'. The cast requires each request
        // passed here to be a ConnectOrReconnectRequest.
        if ( ((ConnectOrReconnectRequest)
            request).getConnectionType().equals( InternalConnectionType.WEBSOCKET_FANOUT_CLIENT ) ) {
            outputStream.write( '?' );
            requestFormatter.addToParameters( outputStream, request );
        }
        outputStream.write( HTTPConstants.HTTP_VERSION_CRLF_BYTES );

        outputStream.write( WebSocketConstants.UPGRADE_CRLF_BYTES );
        outputStream.write( WebSocketConstants.CONNECTION_CRLF_BYTES );

        final String host = serverDetails.getHost();
        final int port = serverDetails.getPort();

        // Host header as host:port; e.g. host localhost and port 8080 give "localhost:8080" after
        // the HOST_BYTES prefix.
        outputStream.write( HTTPConstants.HOST_BYTES );
        URIEncoder.percentEncode( host, outputStream );
        outputStream.write( ':' );
        FastEncoder.utf8Encode( Integer.toString( port ), outputStream );
        outputStream.write( HTTPConstants.CRLF );

        outputStream.write( WebSocketConstants.SEC_WEBSOCKET_VERSION_HEADER_BYTES );
        outputStream.write( HTTPConstants.CRLF );

        outputStream.write( WebSocketConstants.SEC_WEBSOCKET_KEY_BYTES );
        FastEncoder.utf8Encode( requestKey, outputStream );
        outputStream.write( HTTPConstants.CRLF );

        // Request-specific headers follow the fixed WebSocket headers.
        requestFormatter.addToHeaders( outputStream, request );
        // Writes the empty line that HTTP uses to end the header block.
        outputStream.write( HTTPConstants.CRLF );

        // The buffer is sized to exactly the bytes written, then flipped so the sink reads from
        // zero to the end of the request.
        final ByteBuffer byteBuffer = ByteBuffer.allocate( outputStream.length() );
        outputStream.copyTo( byteBuffer );

        ( (Buffer) byteBuffer ).flip();
        writer.write( byteBuffer, getServerDetails().getWriteTimeout() );
    }

    /**
     * Checks run in order: status line, then accept key, and only then is the framed connection
     * response parsed. If either check fails, a ConnectionException is thrown and no frame is
     * read.
     */
    @Override
    protected ConnectionResponse processResponse(
        NetworkChannel networkChannel, ByteBuffer buffer ) {

        try {
            final HTTPHeaders headers = readHttpHeaders( networkChannel, buffer );

            // The status line must match exactly apart from letter case, so "http/1.1 101
            // switching protocols" passes but any other status code or extra text fails.
            final String response = headers.getFirstLine();
            final String requiredResponse = "HTTP/1.1 101 Switching Protocols";

            if ( !response.equalsIgnoreCase( requiredResponse ) ) {
                throw new ConnectionException(
                    "Response is not " + requiredResponse + " - " + response );
            }

            final String responseKey = headers.find( "Sec-WebSocket-Accept" );

            // equals is called on the expected key, so a missing header also fails: a null
            // responseKey never matches, and the message then shows "null".
            if ( !expectedResponseKey().equals( responseKey ) ) {
                throw new ConnectionException( "Invalid websocket security key: " + responseKey );
            }

            // The same channel and buffer are passed on so the frame parse continues where header
            // reading stopped.
            return readConnectionResponse( networkChannel, buffer, responseDeserialiser );
        }
        catch ( final Throwable e ) {
            // Checked exceptions are rethrown undeclared, so callers see the original exception
            // rather than a wrapper.
            throw sneakyThrow( e );
        }
    }

    /**
     * Each send override only picks the formatter for its request kind; the request line and the
     * WebSocket headers come from sendRequest.
     */
    @Override
    protected void sendConnectRequest( ByteSink writer, ConnectionRequest request ) {
        sendRequest( writer, CONNECTION_FORMATTER, request );
    }

    @Override
    protected void sendReconnectRequest( ByteSink writer, ReconnectionRequest request ) {
        sendRequest( writer, RECONNECTION_FORMATTER, request );
    }

    @Override
    protected void sendReverseConnectRequest( ByteSink writer, ReverseConnectionRequest request ) {
        sendRequest( writer, REVERSE_CONNECTION_FORMATTER, request );
    }

    /**
     * Rethrow a throwable without declaring it.
     */
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is. At the call
        // sites T is inferred as RuntimeException, which lets checked exceptions escape
        // undeclared. The RuntimeException return type lets callers write "throw sneakyThrow(e)"
        // even though the method never returns.
        throw (T) thrown;
    }

    /**
     * Formatter for connection requests.
     */
    private interface RequestFormatter<T> {

        /**
         * Format required headers.
         *
         * @param outputStream to write to
         * @param request to format
         */
        void addToHeaders( OutputStream outputStream, T request );
        /**
         * Format required parameters.
         *
         * @param outputStream to write to
         * @param request to format
         */
        void addToParameters( OutputStream outputStream, T request );
    }

    /**
     * Formatter for connection requests.
     */
    private static final class ConnectionFormatter implements RequestFormatter<ConnectionRequest> {

        /**
         * Principal and reconnection timeout are always written; credentials, session properties
         * and server UUID are added only when present.
         */
        @Override
        public void addToHeaders( OutputStream outputStream, ConnectionRequest request ) {
            encodeConnectionInfo(
                outputStream,
                request.getProtocolVersion(),
                request.getConnectionType(),
                request.getCapabilities() );

            percentEncodeHeader(
                outputStream, HTTPConstants.PRINCIPAL_HEADER_BYTES, request.getPrincipal() );

            // Credentials are tunnelled as one string; here that string is written without
            // percent-encoding, whereas addToParameters percent-encodes it.
            if ( request.getCredentials().getType() != Credentials.Type.NONE ) {
                encodeHeader(
                    outputStream,
                    HTTPConstants.PASSWORD_HEADER_BYTES,
                    Protocol4CredentialsTunnel.INSTANCE.encodeAsString(
                        request.getCredentials() ) );
            }

            final Map<String, String> proposedSessionProperties =
                request.getProposedSessionProperties();
            // An empty property map adds no header; otherwise PropertyUtils flattens the map to
            // one string, which is then percent-encoded.
            if ( !proposedSessionProperties.isEmpty() ) {
                percentEncodeHeader(
                    outputStream,
                    HTTPConstants.SESSION_PROPERTIES_HEADER_BYTES,
                    PropertyUtils.mapToString( proposedSessionProperties ) );
            }

            encodeHeader(
                outputStream,
                HTTPConstants.RECONNECT_TIMEOUT_HEADER_BYTES,
                request.getReconnectionTimeout() );

            final String serverUUID = request.getServerUUID();
            // A null server UUID leaves the header out.
            if ( serverUUID != null ) {
                percentEncodeHeader( outputStream, HTTPConstants.SERVER_UUID_HEADER_BYTES, serverUUID );
            }
        }

        /**
         * Writes the same values as addToHeaders except the session properties, which are not sent
         * as parameters; the first call writes the version with no leading '&'.
         */
        @Override
        public void addToParameters( OutputStream outputStream, ConnectionRequest request ) {
            encodeConnectionInfoToParameters( outputStream,
                request.getProtocolVersion(),
                request.getConnectionType(),
                request.getCapabilities() );

            percentEncodeParameter(
                outputStream, HTTPConstants.PRINCIPAL_HEADER_BYTES, request.getPrincipal() );

            if ( request.getCredentials().getType() != Credentials.Type.NONE ) {
                percentEncodeParameter(
                    outputStream,
                    HTTPConstants.PASSWORD_HEADER_BYTES,
                    Protocol4CredentialsTunnel.INSTANCE.encodeAsString(
                        request.getCredentials() ) );
            }

            encodeParameter(
                outputStream,
                HTTPConstants.RECONNECT_TIMEOUT_HEADER_BYTES,
                request.getReconnectionTimeout() );

            final String serverUUID = request.getServerUUID();
            if ( serverUUID != null ) {
                percentEncodeParameter( outputStream, HTTPConstants.SERVER_UUID_HEADER_BYTES, serverUUID );
            }
        }
    }

    /**
     * Formatter for reconnection requests.
     */
    private static final class ReconnectionFormatter implements RequestFormatter<ReconnectionRequest> {

        @Override
        public void addToHeaders( OutputStream outputStream, ReconnectionRequest request ) {
            encodeConnectionInfo(
                outputStream,
                request.getProtocolVersion(),
                request.getConnectionType(),
                request.getCapabilities() );

            // The token is written by encodeSessionToken here, while addToParameters
            // percent-encodes the token's toString form.
            encodeSessionToken( outputStream, request.getToken() );
            encodeHeader(
                outputStream,
                HTTPConstants.AVAILABLE_CLIENT_SEQUENCE_HEADER_BYTES,
                request.availableClientSequence() );
            encodeHeader(
                outputStream,
                HTTPConstants.LAST_SERVER_SEQUENCE_HEADER_BYTES,
                request.lastServerSequence() );
        }

        @Override
        public void addToParameters( OutputStream outputStream, ReconnectionRequest request ) {
            encodeConnectionInfoToParameters( outputStream,
                request.getProtocolVersion(),
                request.getConnectionType(),
                request.getCapabilities() );

            percentEncodeParameter( outputStream,
                HTTPConstants.SESSION_TOKEN_HEADER_BYTES, request.getToken().toString() );

            encodeParameter( outputStream,
                HTTPConstants.AVAILABLE_CLIENT_SEQUENCE_HEADER_BYTES,
                request.availableClientSequence() );
            encodeParameter( outputStream,
                HTTPConstants.LAST_SERVER_SEQUENCE_HEADER_BYTES,
                request.lastServerSequence() );
        }
    }

    /**
     * Formatter for reverse connection requests.
     */
    private static final class ReverseConnectionFormatter implements RequestFormatter<ReverseConnectionRequest> {

        /**
         * Reverse connections always send a reconnection timeout of 0, and always write the remote
         * server name, request id and server UUID headers.
         */
        @Override
        public void addToHeaders( OutputStream outputStream, ReverseConnectionRequest request ) {
            encodeConnectionInfo(
                outputStream,
                request.getProtocolVersion(),
                request.getConnectionType(),
                request.getCapabilities() );

            percentEncodeHeader(
                    outputStream, HTTPConstants.REMOTE_SERVER_HEADER_BYTES, request.getRemoteServerName() );
            encodeHeader(
                outputStream,
                HTTPConstants.RECONNECT_TIMEOUT_HEADER_BYTES,
                0 );

            percentEncodeHeader(
                    outputStream, HTTPConstants.REVERSE_REQUEST_ID_HEADER_BYTES, request.getRequestId() );

            percentEncodeHeader(
                    outputStream, HTTPConstants.SERVER_UUID_HEADER_BYTES, request.getServerUUID() );
        }

        @Override
        public void addToParameters( OutputStream outputStream, ReverseConnectionRequest request ) {
            // Reverse connection requests have no query-string form, so every call throws.
            throw new UnsupportedOperationException( "Parameters not supported for reverse connections" );
        }
    }
}
