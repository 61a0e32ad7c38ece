package com.dortaria.diffusion.http;

import com.dortaria.diffusion.utils.CharsetUtils;

/**
 * The fixed parts of the HTTP requests that open connections and carry polled messages, as ASCII
 * bytes. Header names are written before {@link #COLON_SPACE_BYTES}; as query parameters they are
 * written before '='.
 */
public final class HTTPConstants {
    /** Separates a header name from its value. */
    public static final byte[] COLON_SPACE_BYTES = CharsetUtils.stringToASCII(": ");
    /** Ends a line. */
    public static final byte[] CRLF = CharsetUtils.stringToASCII("\r\n");
    /** Ends a request line. */
    public static final byte[] HTTP_VERSION_CRLF_BYTES = CharsetUtils.stringToASCII(" HTTP/1.1\r\n");
    /** The host header, up to its value. */
    public static final byte[] HOST_BYTES = CharsetUtils.stringToASCII("Host: ");
    /** The content length header, up to its value. */
    public static final byte[] CONTENT_LENGTH_BYTES = CharsetUtils.stringToASCII("Content-Length: ");
    /** A whole content length header for an empty body. */
    public static final byte[] ZERO_CONTENT_LENGTH_CRLF_BYTES = CharsetUtils.stringToASCII("Content-Length: 0\r\n");
    /** The connection header. */
    public static final byte[] CONNECTION_BYTES = CharsetUtils.stringToASCII("Connection");
    /** The protocol version. */
    public static final byte[] VERSION_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-version");
    /** The connection type. */
    public static final byte[] TYPE_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-type");
    /** The client capabilities. */
    public static final byte[] CAPABILITIES_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-capabilities");
    /** The principal. */
    public static final byte[] PRINCIPAL_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-principal");
    /** The tunnelled credentials. */
    public static final byte[] PASSWORD_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-credentials");
    /** The proposed session properties. */
    public static final byte[] SESSION_PROPERTIES_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-session-properties");
    /** The reconnection timeout in milliseconds. */
    public static final byte[] RECONNECT_TIMEOUT_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-reconnect-timeout");
    /** The id of a server. */
    public static final byte[] SERVER_UUID_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-server-uuid");
    /** The session token. */
    public static final byte[] SESSION_TOKEN_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-session-token");
    /** The sequence of the oldest message the client can resend. */
    public static final byte[] AVAILABLE_CLIENT_SEQUENCE_HEADER_BYTES =
        CharsetUtils.stringToASCII("diffusion-available-client-sequence");
    /** The sequence of the last message received from the server. */
    public static final byte[] LAST_SERVER_SEQUENCE_HEADER_BYTES =
        CharsetUtils.stringToASCII("diffusion-last-server-sequence");
    /** The name a server knows a reverse connected client by. */
    public static final byte[] REMOTE_SERVER_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-remote-server");
    /** The id of a reverse connection request. */
    public static final byte[] REVERSE_REQUEST_ID_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-reverse-request-id");
    /** The polling method: 0 connect, 1 poll, 2 send. */
    public static final byte[] METHOD_HEADER_BYTES = CharsetUtils.stringToASCII("diffusion-method");
    /** The sequence of a polling request. */
    public static final byte[] MESSAGE_SEQUENCE_BYTES = CharsetUtils.stringToASCII("diffusion-sequence");

    private HTTPConstants() {
    }
}
