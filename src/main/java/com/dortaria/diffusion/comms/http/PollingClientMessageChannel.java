package com.dortaria.diffusion.comms.http;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.clients.token.SessionToken;
import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.comms.connection.NetworkChannelFactory;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.comms.websocket.MaxMessageSizeException;
import com.dortaria.diffusion.content.encoding.ZlibCompression;
import com.dortaria.diffusion.http.HTTPConstants;
import com.dortaria.diffusion.http.HTTPHeaders;
import com.dortaria.diffusion.http.URIEncoder;
import com.dortaria.diffusion.io.base64.Base64OutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.io.http.ParseHTTPException;
import com.dortaria.diffusion.io.nio.MultiplexerExecutor;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.io.nio.ReadChannelHandler;
import com.dortaria.diffusion.io.nio.ReadControlSource;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.AbortNotificationMessage;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.message.MessageChannelFeeder;
import com.dortaria.diffusion.message.MessageChannelListener;
import com.dortaria.diffusion.message.MessageEncoding;
import com.dortaria.diffusion.message.MessageLogger;
import com.dortaria.diffusion.message.MessageParser;
import com.dortaria.diffusion.messagechannel.MessageChannelImpl;
import com.dortaria.diffusion.messagechannel.MessageChannelMultiplexerClient;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;
import com.dortaria.diffusion.utils.Base64;
import com.dortaria.diffusion.utils.CharsetUtils;
import com.dortaria.diffusion.utils.FastEncoder;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.NotThreadSafe;

import org.slf4j.Logger;

/**
 * A client HTTP/1.1 polling message channel.
 */
public final class PollingClientMessageChannel
    extends MessageChannelImpl implements ReadChannelHandler {

    private static final Logger LOG =
        I18nLogger.getLogger(PollingClientMessageChannel.class);

    private static final String DIFFUSION_CONNECTION_HEADER =
        "diffusion-connection";

    private static final String RECONNECT_HEADER_VALUE = "reconnect";

    private final SessionToken token;
    private final NetworkContext networkContext;
    private final NetworkChannelFactory networkChannelFactory;
    private final ServerDetails serverDetails;
    private final ExecutionPool inboundThreadPool;
    private final MessageParser messageParser;
    private final int maximumMessageSize;
    private final boolean httpPipelining;

    private final PollChannel pollChannel;
    private final SendChannel sendChannel;

    /**
     * Private constructor.
     */
    private PollingClientMessageChannel(
            int maximumMessageSize,
            NetworkContext networkContext,
            ConnectionInfo connectionInfo,
            NetworkChannel channel,
            NetworkChannelFactory networkChannelFactory,
            MessageParser messageParser,
            SessionToken token,
            ServerDetails serverDetails,
            ExecutionPool inboundThreadPool,
            MessageChannelMultiplexerClient multiplexerClient,
            MessageChannelListener listener) {
        super(
            connectionInfo,
            serverDetails.getOutputBufferSize(),
            multiplexerClient,
            listener);
        this.token = token;
        this.networkContext = networkContext;
        this.networkChannelFactory = networkChannelFactory;
        this.serverDetails = serverDetails;
        this.inboundThreadPool = inboundThreadPool;
        this.messageParser = messageParser;
        this.maximumMessageSize = maximumMessageSize;
        // Read once per instance; it is false unless the system property is set to "true".
        this.httpPipelining =
            Boolean.getBoolean("diffusion.client.http_pipelining");
        // Only the poll side receives the already-connected channel. The send side starts with no
        // connection and connects on demand in prepareToSend.
        this.pollChannel = new PollChannel(channel);
        this.sendChannel = new SendChannel();
    }

    /**
     * Create a client HTTP polling message channel.
     *
     * @param maximumMessageSize The maximum message size allowed by the
     * configuration
     * @param networkContext The network context
     * @param connectionInfo The connection info
     * @param channel The channel
     * @param networkChannelFactory A factory to create new network channels as
     * required
     * @param messageParser A message parser to parse messages from the incoming
     * bytes
     * @param token The session token
     * @param serverDetails The {@link ServerDetails}
     * @param inboundThreadPool A pool of threads for processing incoming
     * network activity
     * @param multiplexerClient The client used to dispatch events to the
     * multiplexer thread
     * @param listener The message channel listener to which received messages
     * will be passed
     * @return A new HTTP polling client message channel
     */
    public static PollingClientMessageChannel createPollingClientMessageChannel(
        int maximumMessageSize,
        NetworkContext networkContext,
        ConnectionInfo connectionInfo,
        NetworkChannel channel,
        NetworkChannelFactory networkChannelFactory,
        MessageParser messageParser,
        SessionToken token,
        ServerDetails serverDetails,
        ExecutionPool inboundThreadPool,
        MessageChannelMultiplexerClient multiplexerClient,
        MessageChannelListener listener) {

        PollingClientMessageChannel messageChannel = new PollingClientMessageChannel(
            maximumMessageSize,
            networkContext,
            connectionInfo,
            channel,
            networkChannelFactory,
            messageParser,
            token,
            serverDetails,
            inboundThreadPool,
            multiplexerClient,
            listener);
        // The first poll is enqueued before the channel is returned, so messages can be received
        // as soon as the multiplexer runs it.
        messageChannel.pollChannel.poll();
        return messageChannel;
    }

    /**
     * Encode a header as an 8 bit ASCII string.
     *
     * @param responseBuffer the {@link ByteBuffer} into which to encode
     * @param name the name of the header
     * @param value the value of the header, which may be an arbitrary text
     * object but is expected to be an ASCII string or an int
     */
    private static void encodeHeader(
        ByteBuffer responseBuffer, byte[] name, Object value) {

        responseBuffer.put(name);
        responseBuffer.put(HTTPConstants.COLON_SPACE_BYTES);
        // The value is written through toString(), so ints and bytes become decimal text.
        FastEncoder.asciiEncode(value.toString(), responseBuffer);
        responseBuffer.put(HTTPConstants.CRLF);
    }

    /**
     * Encode the host header.
     *
     * @param responseBuffer the {@link ByteBuffer} into which to encode
     * @param serverDetails the target {@link ServerDetails}
     */
    private static void encodeHost(
        ByteBuffer responseBuffer, ServerDetails serverDetails) {

        responseBuffer.put(HTTPConstants.HOST_BYTES);
        // The port is always written, even when it is the scheme default.
        URIEncoder.percentEncode(serverDetails.getHost(), responseBuffer);
        responseBuffer.put((byte) ':');
        FastEncoder.asciiEncode(
            Integer.toString(serverDetails.getPort()),
            responseBuffer);
        responseBuffer.put(HTTPConstants.CRLF);
    }

    /**
     * Encode the request line for POST.
     *
     * @param responseBuffer the {@link ByteBuffer} into which to encode
     * @param path the path portion of the URL
     */
    private static void encodeRequestLine(
        ByteBuffer responseBuffer, String path) {

        responseBuffer.put(PollingClientOutboundHandshake.POST_BYTES);
        URIEncoder.percentEncodePath(path, responseBuffer);
        responseBuffer.put(HTTPConstants.HTTP_VERSION_CRLF_BYTES);
    }

    /**
     * Encode the session token header, copying the token bytes directly.
     *
     * @param responseBuffer the {@link ByteBuffer} into which to encode
     * @param token the {@link SessionToken}
     */
    private static void encodeSessionToken(
        ByteBuffer responseBuffer, SessionToken token) {

        responseBuffer.put(HTTPConstants.SESSION_TOKEN_HEADER_BYTES);
        responseBuffer.put(HTTPConstants.COLON_SPACE_BYTES);
        // The token bytes are copied as they are, with no encoding.
        token.toBytes().copyTo(responseBuffer);
        responseBuffer.put(HTTPConstants.CRLF);
    }

    /**
     * Format HTTP headers common to all message sends: host, version, session
     * token, method, sequence number and connection.
     *
     * @param responseBuffer The {@link ByteBuffer} into which to format
     * @param method the method, as an ASCII string
     * @param sequenceNumber the sequence number for this message send
     */
    @MultiplexerOnly
    private void formatMessageHeaders(
        ByteBuffer responseBuffer, String method, int sequenceNumber) {

        encodeHost(responseBuffer, serverDetails);
        encodeHeader(
            responseBuffer,
            HTTPConstants.VERSION_HEADER_BYTES,
            getConnectionInfo()
                .getProtocolVersion()
                .asByte());
        encodeSessionToken(responseBuffer, token);
        encodeHeader(
            responseBuffer,
            HTTPConstants.METHOD_HEADER_BYTES,
            method);
        encodeHeader(
            responseBuffer,
            HTTPConstants.MESSAGE_SEQUENCE_BYTES,
            sequenceNumber);
        encodeHeader(
            responseBuffer,
            HTTPConstants.CONNECTION_BYTES,
            "keep-alive");
    }

    /**
     * Get the message size.
     *
     * @return the size of a message for
     *         presentation on HTTP polling channel
     */
    @MultiplexerOnly
    private static int messageSize(ConnectionInfo invariants, Message message) {
        // Adds the 5-byte polling header that writeWithPollingHeader puts before each message: a
        // 4-byte length and a 1-byte type/encoding, as read back in parseAndNotifyMessages. A
        // message of 100 bytes therefore counts as 105 before Base64 encoding.
        return message.size(invariants) + 5;
    }

    /**
     * Set the polling channel ready to send.
     */
    private void setPollingChannelReadyToSend() {
        getMultiplexerClient().executeInMultiplexer(
            pool -> setReadyToSend());
    }

    /**
     * Write a polling header and message to a {@link Base64OutputStream}.
     *
     * @param invariants the {@link ConnectionInfo}
     * @param message the message to be written
     * @param outputStream the {@link OutputStream} to which
     *        the message is to be written
     */
    @MultiplexerOnly
    private static void writeMessageToStream(
        ConnectionInfo invariants,
        Message message,
        OutputStream outputStream) throws IOException {

        message.writeWithPollingHeader(outputStream, invariants);
        MessageLogger.appendMessage(message);
    }

    @MultiplexerOnly
    @Override
    public void closeOutbound(
            MessageChannelClosedReason reason,
            MultiplexerExecutor transport,
            DirectByteBufferPool directByteBufferPool) {

        sendChannel.closeOutbound(reason, transport, directByteBufferPool);
    }

    @Override
    public void closeTask() {
        LOG.trace("PollChannel.closeTask() {}", this);
        pollChannel.closeTask();
    }

    @InboundThreadOnly
    @Override
    public void closeTaskOnError(IOException e) {
        LOG.trace("PollChannel.closeTaskOnError() {}", this, e);
        pollChannel.closeTaskOnError(e);
    }

    @MultiplexerOnly
    @Override
    protected void doSendMessages(
            MultiplexerState transport,
            Message initialMessage,
            MessageChannelFeeder feeder,
            long time,
            MultiplexerExecutor multiplexer) {

        sendChannel.
            doSendMessages(
                transport,
                initialMessage,
                feeder,
                time,
                multiplexer);
    }

    @Override
    protected void forceCloseConnections() {
        // Both connections are failed, whatever state each is in.
        pollChannel.fail();
        sendChannel.fail();
    }

    /**
     * Get the poll channel.
     *
     * @return the channel
     */
    PollChannel getPollChannel() {
        return pollChannel;
    }

    /**
     * Get the send channel.
     *
     * @return the channel
     */
    SendChannel getSendChannel() {
        return sendChannel;
    }

    @InboundThreadOnly
    @Override
    public void handleEOF() {
        LOG.trace("PollChannel.handleEOF() {}", this);
        // End of stream on the poll connection is not fatal. A new poll is issued, and it
        // reconnects if needed.
        pollChannel.poll();
    }

    @InboundThreadOnly
    @Override
    public ReadControlSource.ReadControl handleInput(ByteBuffer byteBuffer) throws IOException {
        return pollChannel.handleInput(byteBuffer);
    }

    @Override
    public Object inboundThreadAffinityKey() {
        return getListener().inboundThreadAffinityKey();
    }

    /**
     * Test if the poll channel is closed.
     *
     * @return true if the channel is closed
     */
    boolean isPollChannelClosed() {
        return pollChannel.pollState.isClosed();
    }

    /**
     * Test if the send channel is closed.
     *
     * @return true if the channel is closed
     */
    boolean isSendChannelClosed() {
        return sendChannel.sendState.isClosed();
    }

    @MultiplexerOnly
    @Override
    public boolean prepareToSend() {
        // Short-circuit: the send channel's prepareToSend, which may start a connection or mark
        // the send busy, runs only when the base class agrees.
        return super.prepareToSend() && sendChannel.prepareToSend();
    }

    @Override
    public String toString() {
        return PollingClientMessageChannel.class.getSimpleName() + "["
            + outputStateToString() + ","
            + pollChannel.toString() + ","
            + sendChannel.toString() + "]";
    }

    @Override
    protected void writeBufferComplete() {
        // With pipelining on, the send channel becomes ready again as soon as the buffer is
        // written, without waiting for the HTTP response. Without it, readiness returns only in
        // SendChannel.handleInput after a 200 OK.
        if (httpPipelining) {
            // Enable the send channel to go again
            sendChannel.setReady();
            // And trigger a multiplexer send
            setReadyToSend();
        }
    }

    @Override
    public NetworkChannel getChannel() {
        return pollChannel.getChannel();
    }

    @Override
    public boolean isConnectionHandler() {
        return false;
    }

    /**
     * The channel used only to request and read messages, often known as
     * 'the polling channel'.
     * <p>
     * See {@link PollingClientMessageChannel.SendChannel} for the channel used
     * to send messages.
     */
    final class PollChannel {
        /**
         * A monotonically increasing sequence number.
         */
        @MultiplexerOnly
        private int sequence = 0;

        /**
         * State of the poll channel.
         */
        private final RequestBistable pollState = new RequestBistable();

        /**
         * A TCP channel used to request and read messages.
         */
        private final MultiplexerChannelCreator channel;

        /**
         * Constructor.
         *
         * @param channel The TCP channel used to request and read messages
         */
        PollChannel(NetworkChannel channel) {
            LOG.trace("PollChannel({}) opened", channel);
            // The outer channel is the read handler for poll responses; its handleInput delegates
            // to PollChannel.
            this.channel =
                new MultiplexerChannelCreator(
                    new ChannelCreationConfiguration(
                        networkChannelFactory,
                        serverDetails,
                        networkContext,
                        inboundThreadPool,
                        PollingClientMessageChannel.this),
                    getMultiplexerClient());
            this.channel.setNetworkChannel(channel);
        }

        /**
         * Shut the inbound channel in the event of an error.
         */
        private void closeNetworkChannel() {
            channel.shutdown();
        }

        /**
         * Close the poll channel.
         */
        private void closeTask() {
            // The poll connection is closed first, and the close completes either at once or after
            // the inbound side has closed.
            channel.close();
            NetworkChannel channelToClose = channel.getChannelToClose();
            if (channelToClose == null) {
                completeClose(null);
            } else {
                closeInbound(channelToClose, () -> completeClose(null));
            }
        }

        /**
         * Handle the consequences of closing the channel.
         *
         * @param e The problem which caused the close
         */
        @InboundThreadOnly
        private void closeTaskOnError(IOException e) {
            // If busy, a poll is outstanding and its response is lost, so the whole message
            // channel closes. An oversized message gets its own reason. If not busy, only the
            // connection is shut. The close is reported only when the send side is already closed
            // and pollState.close() returns true; otherwise a new poll reconnects.
            if (pollState.isBusy()) {
                if (e instanceof MaxMessageSizeException) {
                    close(MessageChannelClosedReason.MESSAGE_TOO_LARGE, e);
                } else {
                    close(MessageChannelClosedReason.READ_ERROR, e);
                }
            } else {
                pollChannel.closeNetworkChannel();
                if (isSendChannelClosed() && pollState.close()) {
                    onCloseCompleted(MessageChannelClosedReason.CONNECTION_LOST);
                } else {
                    pollChannel.poll();
                }
            }
        }

        /**
         * Complete the close.
         */
        private void completeClose(IOException exception) {
            LOG.trace("PollChannel.completeClose({}), {}", exception, this);
            // onCloseCompleted runs only once the send channel is closed too and this call's
            // pollState.close() returns true. channel.completeClose() below runs either way.
            if (isSendChannelClosed() && pollState.close()) {
                onCloseCompleted(MessageChannelClosedReason.CONNECTION_LOST);
            }
            channel.completeClose();
        }

        /**
         * Base64-decode the string.
         *
         * @param base64 the base-64 encoded message text
         */
        private ByteBuffer decodeBase64(String base64) {
            return ByteBuffer.wrap(Base64.decode(base64));
        }

        /**
         * Closing the TCP connection due to a fatal error.
         */
        private void fail() {
            channel.fail();
        }

        /**
         * Get the message buffer contained within the response, decompressing
         * and decoding a compressed and/or base-64 encoded body as necessary.
         *
         * @param responseBuffer a {@link ByteBuffer} containing the response
         * body as received
         * @param headers the received {@link HTTPHeaders}
         * @return a {@link ByteBuffer} containing just the message bytes
         * @throws IOException if the body cannot be decompressed
         */
        private ByteBuffer getDecodedResponseBuffer(
            ByteBuffer responseBuffer, HTTPHeaders headers) throws IOException {

            String contentEncodingHeader = headers.find("content-encoding");

            // Any content-encoding value is taken as zlib. The decompressed bytes are UTF-8 Base64
            // text; without the header, the body is ASCII Base64.
            if (contentEncodingHeader != null) {
                ZlibCompression compressionCodec =
                    ZlibCompression.forThread();
                try {
                    // Copy the buffer's bytes to an array
                    int responseLength = responseBuffer.remaining();
                    byte[] bytes = new byte[responseLength];
                    responseBuffer.get(bytes, 0, responseLength);
                    // Decompress, then decode the Base64 text
                    return decodeBase64(
                        compressionCodec
                            .decompress(bytes, 0, responseLength)
                            .fromUTF8());
                } catch (DataFormatException e) {
                    // Wrapped so that a corrupt body follows the normal read-error path.
                    throw new IOException(
                        "Fail to decompress the response body", e);
                }
            } else {
                // Copy the buffer's bytes to an array
                byte[] bytes = new byte[responseBuffer.remaining()];
                responseBuffer.get(bytes);
                String base64 = CharsetUtils.asciiToString(bytes);
                return decodeBase64(base64);
            }
        }

        /**
         * Parse and process just-received bytes into messages.
         *
         * @param messages a {@link ByteBuffer} containing zero or more
         * messages
         * @return false if AbortMessage was received, true otherwise
         * @throws MaxMessageSizeException if the size recorded in one of the
         * messages exceeds the maximum an acceptable message size
         */
        private boolean parseAndNotifyMessages(final ByteBuffer messages)
            throws MaxMessageSizeException {

            while (messages.hasRemaining()) {
                byte typeEncoding;
                int messageSize;
                // From protocol 12 onwards the 4-byte size comes before the type/encoding byte;
                // earlier versions put the type byte first. Both layouts are 5 bytes.
                if (getConnectionInfo()
                    .getProtocolVersion()
                    .isAtLeast(
                        ProtocolVersion.PROTOCOL_12_VERSION)) {
                    messageSize = messages.getInt();
                    typeEncoding = messages.get();
                } else {
                    typeEncoding = messages.get();
                    messageSize = messages.getInt();
                }
                // The size is checked before it is used to set the limit, so an oversized length
                // fails the read instead of being parsed.
                if (messageSize > maximumMessageSize) {
                    throw MaxMessageSizeException
                    .logWithoutStackTrace(
                        "Received message length of "
                            + messageSize
                            + " bytes exceeding the configured"
                            + " maximum message size of "
                            + maximumMessageSize
                            + " bytes");
                }

                // Also need to 'guard' the end of the message
                ((Buffer) messages).limit(messages.position() + messageSize);

                // parse the payload
                final Message message =
                    messageParser.parseMessage(
                        MessageEncoding.extractMessageType(typeEncoding),
                        MessageEncoding.extractMessageEncoding(
                            typeEncoding),
                        messages);
                // The buffer comes from ByteBuffer.wrap, so its original limit equals its
                // capacity. Restoring the limit to capacity after each message therefore reopens
                // the rest of the decoded body.
                getListener().messageReceived(message);
                ((Buffer) messages).limit(messages.capacity());

                // Return to quit processing immediately
                if (message == AbortNotificationMessage.INSTANCE) {
                    // An abort ends processing at once, and any bytes after it in this response
                    // are ignored. An empty buffer skips the loop and returns true.
                    return false;
                }
            }

            return true;
        }

        /**
         * Enqueue a poll event for the multiplexer.
         */
        private void poll() {
            // Marked busy before the multiplexer runs the request, so the response is accepted
            // when it arrives. The result of setBusy() is ignored.
            setBusy();
            getMultiplexerClient()
                .enqueueEvent(pollChannel::sendPollRequest);
        }

        /**
         * Send a polling request, first obtaining a TCP connection if none
         * is connected or pending.
         *
         * @param multiplexerState the {@link MultiplexerState}
         *        containing the shared transmit buffer
         */
        @MultiplexerOnly
        private void sendPollRequest(MultiplexerState multiplexerState) {
            // Once output is closed, no further polls are sent, and the poll cycle stops here.
            if (!isOutputOpen()) {
                return;
            }

            // This covers three cases: connected but not for output, failed, or not yet
            // connecting. A pending connection needs nothing here, because its completion handler
            // polls.
            if (!channel.isConnectedOutbound()) {
                // Connected, but not outbound
                if (channel.isConnected()) {
                    closeNetworkChannel();
                    if (setReady()) {
                        poll();
                    }
                } else if (channel.isFailed()) {
                    LOG.trace(
                        "Error sending poll request" +
                        " for {}", this);
                    close(
                        MessageChannelClosedReason.CONNECTION_LOST,
                        null);
                } else if (!channel.isConnectionPending()) {
                    // Started only when no connection is pending, so concurrent polls do not open
                    // several connections.
                    channel
                        .connect()
                        .whenComplete((NetworkChannel ch, Throwable t) -> {
                            if (t != null) {
                                close(
                                    MessageChannelClosedReason
                                    .CONNECTION_LOST,
                                    t);
                            } else {
                                if (setReady()) {
                                    poll();
                                }
                            }
                        });
                }
            } else {

                NetworkChannel networkChannel = channel.getChannel();

                LOG.trace("PollChannel Sending a new poll "
                        + "request to server for {}", this);

                // The fixed 1024-byte buffer holds the request line and headers only; a poll has
                // no body.
                ByteBuffer pollbuffer =
                    networkChannel.bufferForWriting(
                        multiplexerState.getDirectByteBufferPool (),
                        1024);
                encodeRequestLine(
                    pollbuffer,
                    serverDetails.getPath());
                // The method header is "1" for polls and "2" for sends. Each channel keeps its own
                // sequence, and the first request carries 0.
                formatMessageHeaders(
                    pollbuffer,
                    "1",
                    sequence++);
                // A zero content length followed by a blank line ends the request.
                pollbuffer.put(HTTPConstants.ZERO_CONTENT_LENGTH_CRLF_BYTES);
                pollbuffer.put(HTTPConstants.CRLF);
                ((Buffer) pollbuffer).flip();

                networkChannel
                    .nonBlockingWrite(
                        pollbuffer,
                        multiplexerState.getDirectByteBufferPool(),
                        getMultiplexerClient())
                    .whenComplete((size, err) -> {
                        if (err != null) {
                            LOG.trace(
                                "Poll request failed: {}",
                                this);

                            // A failed write returns the state to ready and retries the poll.
                            if (setReady()) {
                                poll();
                            }

                        }
                    });
            }
        }

        /**
         * Set the polling channel busy to avoid multiplexing further poll
         * requests while one is in progress.
         *
         * @return true if it wasn't busy
         */
        private boolean setBusy() {
            return pollState.setBusy();
        }

        public NetworkChannel getChannel() {
            return channel.getChannel();
        }

        @InboundThreadOnly
        public ReadControlSource.ReadControl handleInput(ByteBuffer responseBuffer)
            throws IOException {

            LOG.trace("PollChannel data received for {}",
                 this);
            // Parse the response
            if (!pollState.isBusy()) {
                // poll() marks the state busy before the request is enqueued, so any response that
                // arrives while not busy has no matching request.
                throw new IOException("Poll response without a request");
            }

            // Remember the start so that an incomplete response can be
            // compacted and read again
            int position = responseBuffer.position();

            HTTPHeaders headers = HTTPHeaders.parseBuffer(responseBuffer);
            if (headers == null) {
                // Could not even parse the headers yet, as there are header
                // bytes missing
                responseBuffer.compact();
                return ReadControlSource.READ_CONTROL.partial();
            }

            // The response must specify Content-Length
            String contentLengthHeader =
                headers.find("content-length");
            if (contentLengthHeader == null) {
                // Missing header
                throw new ParseHTTPException(
                    "The 'content-length:' header is missing");
            }
            // A non-numeric value throws NumberFormatException, which is not an IOException.
            int contentLength =
                Integer.parseInt(contentLengthHeader, 10);
            // The body is incomplete, for example content-length 200 with only 150 bytes after the
            // headers. The position is rewound to the start of the headers so the whole response
            // is parsed again once more bytes have been read and compacted in. When the body is
            // complete, the limit is narrowed to the body so bytes after it are not decoded.
            if ((contentLength - responseBuffer.remaining()) > 0) {
                // Need more: rewind so the headers are parsed again
                // once the whole body has arrived
                ((Buffer) responseBuffer).position(position);
                responseBuffer.compact();
                return ReadControlSource.READ_CONTROL.partial();
            }

            // Check for and handle the polling connection re-connection
            // condition
            if (RECONNECT_HEADER_VALUE
                .equalsIgnoreCase(
                    headers.find(DIFFUSION_CONNECTION_HEADER))) {
                LOG.trace("Poll request received "
                        + "by wrong server. "
                        + "Attempting reconnect");

                // The client needs to reconnect at this point.
                // Ignore prior messages and indicate the session
                // is lost.
                close(
                    MessageChannelClosedReason.SESSION_UNKNOWN_TO_SERVER,
                    null);
                return ReadControlSource.READ_CONTROL.close();
            }

            // Limit the buffer to the response body
            ((Buffer) responseBuffer).limit(responseBuffer.position() + contentLength);
            // Parse and notify messages, if necessary decompressing
            if (!parseAndNotifyMessages(
                    getDecodedResponseBuffer(
                        responseBuffer    ,
                        headers))) {

                LOG.trace("PollChannel.handleInput()"
                        + " {}, read ABORT", this);

                close(
                    MessageChannelClosedReason.REMOTE_CLOSE_REQUESTED,
                    null);
                return ReadControlSource.READ_CONTROL.complete();
            }

            if (channel.isConnectedOutbound()) {
                // The server has acknowledged the poll request.
                // It is now safe to enable further poll requests.
                LOG.trace("Poll response received for {}",
                          PollingClientMessageChannel.this);
                // The state returns to ready before poll() marks it busy again for the next
                // request.
                setReady ();
                // trigger multiplexer event asynchronously
                poll();
            } else {
                LOG.trace("Poll response received, but no channel for {}",
                    PollingClientMessageChannel.this);
                // Get a channel and initiate the next poll request
                final CompletableFuture<NetworkChannel> future =
                    new CompletableFuture<>();
                final NetworkChannelCreator creator =
                    new NetworkChannelCreator(
                        networkChannelFactory,
                        serverDetails,
                        networkContext,
                        future);

                future.whenComplete((ch, t) -> {
                    if (ch != null) {
                        LOG.trace("Connected poll channel for {}",
                            PollingClientMessageChannel.this);
                        poll();
                    } else {
                        LOG.trace(
                            "Failed to connect poll channel for {}",
                            PollingClientMessageChannel.this);
                        close(
                            MessageChannelClosedReason.CONNECTION_LOST,
                            t);
                    }
                });

                // Creating the replacement poll channel is dispatched outside the multiplexer
                // thread. When the future completes, the next poll is issued or the channel is
                // closed.
                getMultiplexerClient().dispatchInNonMultiplexerThread(creator);
                // Input handling is reported as complete but tied to the future of the replacement
                // connection.
                return ReadControlSource.READ_CONTROL.suspendedComplete(future);
            }

            return ReadControlSource.READ_CONTROL.complete();
        }

        /**
         * Set the polling channel ready to send.
         *
         * @return true if it wasn't ready
         */
        boolean setReady() {
            return pollState.setReady();
        }

        @Override
        public String toString() {
            return PollChannel.class.getSimpleName()
                + pollState
                + channel;
        }
    }

    /**
     * The channel used only to send messages.
     * <p>
     * See {@link PollChannel} for the channel used to receive messages.
     */
    @NotThreadSafe
    final class SendChannel implements ReadChannelHandler {
        /**
         * A monotonically increasing sequence number.
         */
        @MultiplexerOnly
        private int sequence = 0;
        /**
         * State of the send channel.
         */
        private final RequestBistable sendState = new RequestBistable();
        /**
         * A TCP channel used to send messages only.
         */
        private final MultiplexerChannelCreator channel;

        /**
         * Constructor.
         */
        private SendChannel() {
            // SendChannel is its own read handler, so responses to sends reach
            // SendChannel.handleInput.
            this.channel =
                new MultiplexerChannelCreator(
                    new ChannelCreationConfiguration(
                        networkChannelFactory,
                        serverDetails,
                        networkContext,
                        inboundThreadPool,
                        PollingClientMessageChannel.SendChannel.this),
                    getMultiplexerClient());
        }

        /**
         * Shut the inbound channel in the event of an error.
         */
        private void closeNetworkChannel() {
            channel.shutdown();
        }

        /**
         * Close the sending outbound channel.
         *
         * @param multiplexer The {@link MultiplexerExecutor} to
         * enqueue tasks on
         * @param reason the closed reason
         */
        @MultiplexerOnly
        private void closeOutbound(
                MessageChannelClosedReason reason,
                MultiplexerExecutor multiplexer,
                DirectByteBufferPool pool) {

            // When a connection exists, the outbound close completes asynchronously and
            // completeCloseOutbound runs on completion.
            channel.close();
            NetworkChannel channelToClose = channel.getChannelToClose();
            if (channelToClose != null) {
                channelToClose
                    .nonBlockingCloseOutbound(pool, multiplexer)
                    .whenComplete(
                        (ignore, err) ->
                            completeCloseOutbound(reason, err));
            } else {
                completeCloseOutbound(reason, null);
                channel.completeClose();
            }
        }

        /**
         * Complete the close of this channel.
         *
         * @param reason the reason
         * @param exception an exception, or null
         */
        private void completeCloseOutbound(
                MessageChannelClosedReason reason, Throwable exception) {

            LOG.trace("SendChannel.completeClose({}, {}), {}",
                reason,
                exception,
                this);
            // sendState is closed before onCloseOutbound, so a later check by the poll channel
            // through isSendChannelClosed() sees the send side as closed.
            sendState.close();
            onCloseOutbound(reason, exception);
        }

        /**
         * Closing the TCP connection due to a fatal error.
         */
        private void fail() {
            channel.fail();
        }

        /**
         * Format an existing buffer for HTTP message transmission; the buffer
         * must have at least {@link #httpOverhead()}
         * spare capacity in addition to the size of the {@link IBytesOutputStream}
         * in order to be able to receive the HTTP headers.
         *
         * @param responseBuffer The {@link ByteBuffer} into which to format.
         *        Must be large enough to contain all HTTP headers
         * @param responseBody an {@link IBytesOutputStream} containing only a
         *        message content
         */
        @MultiplexerOnly
        private void formatForHTTP(
            IBytesOutputStream responseBody, ByteBuffer responseBuffer) {

            encodeRequestLine(
                responseBuffer,
                serverDetails.getPath());

            // Add all headers
            formatMessageHeaders(
                responseBuffer,
                "2",
                sequence++);
            responseBuffer.put(HTTPConstants.CONTENT_LENGTH_BYTES);

            // The content length is the length of the Base64-encoded body in decimal.
            FastEncoder.asciiEncode(
                Integer.toString(responseBody.length()),
                responseBuffer);

            responseBuffer.put(HTTPConstants.CRLF);
            // The second CRLF ends the headers before the body.
            responseBuffer.put(HTTPConstants.CRLF);
            responseBody.copyTo(responseBuffer);
        }

        /**
         * Estimate the size of the HTTP overhead for a send request: the
         * length of the path plus 256 bytes for the request line and headers.
         *
         * @return the size
         */
        @MultiplexerOnly
        private int httpOverhead() {
            // For a path of "/diffusion/" (11 characters) this is 267 bytes.
            return serverDetails.getPath().length() + 256;
        }

        /**
         * Test if the send channel is currently busy.
         *
         * @return true if it is busy
         */
        @InboundThreadOnly
        private boolean isBusy() {
            return sendState.isBusy();
        }

        /**
         * Test if the send channel is ready to send messages. If there is
         * no connection to the server then initiate the connection.
         *
         * @return true, if the channel is ready to send messages
         */
        @MultiplexerOnly
        private boolean prepareToSend() {
            LOG.trace("SendChannel.prepareToSend(): {}",
                this);

            if (!isOutputOpen()) {
                return false;
            }

            if (isSendChannelClosed()) {
                return false;
            }

            // Already connected: the send is marked busy until its response arrives, so no second
            // send overlaps it.
            if (channel.isConnectedOutbound()) {
                sendState.setBusy();
                return true;
            } else if (channel.isConnectionPending()) {
                return false;
            }

            channel
                .connect()
                .whenComplete((NetworkChannel ch, Throwable t) -> {
                    if (t != null) {
                        close(MessageChannelClosedReason.CONNECTION_LOST,
                            t);
                    } else {
                        // After connecting, the send state becomes ready and the multiplexer is
                        // asked to try sending again.
                        setReady();
                        setPollingChannelReadyToSend();
                    }
                });
            // Is the channel pending after calling connect?
            if (channel.isConnectionPending()) {
                return false;
            }

            // If we've got here then the connection completed immediately
            sendState.setBusy();
            return true;
        }

        @Override
        public void closeTask() {
            LOG.trace("SendChannel.closeTask() {}", this);
            channel.close();
            // Busy means a send is awaiting its response and may not have been delivered, so the
            // whole channel closes.
            if (isBusy()) {
                LOG.trace("SendChannel.closeTask() busy close {}", this);
                close(MessageChannelClosedReason.CONNECTION_LOST, null);
            } else {
                NetworkChannel channelToClose =
                    channel.getChannelToClose();
                if (channelToClose == null) {
                    channel.completeClose();
                } else {
                    closeInbound(channelToClose, channel::completeClose);
                }
            }
        }

        /**
         * Handle the consequences of closing the channel.
         *
         * @param exception the exception causing the close
         */
        @Override
        public void closeTaskOnError(IOException exception) {
            // Not busy: no send is outstanding, so only the connection is shut and a later send
            // reconnects.
            LOG.trace("SendChannel.closeTaskOnError() {}", this, exception);
            // A send in progress may not have been delivered, so close the
            // entire channel
            if (isBusy()) {
                close(MessageChannelClosedReason.CONNECTION_LOST, exception);
            } else {
                // Not busy: only the network channel is shut down
                closeNetworkChannel();
            }
        }

        /**
         * Send an initial message, plus any follow on messages supplied by the
         * {@link MessageChannelFeeder}, as a POST request.
         *
         * @param multiplexerState The {@link MultiplexerState}
         * containing the shared transmit buffer
         * @param initialMessage The first {@link Message} to send
         * @param feeder The {@link MessageChannelFeeder} which returns
         * further messages to be sent in a batch, if applicable
         * @param now the current timestamp
         * @param multiplexer The multiplexer thread for this socket channel
         */
        @MultiplexerOnly
        void doSendMessages(
                MultiplexerState multiplexerState,
                Message initialMessage,
                MessageChannelFeeder feeder,
                long now,
                MultiplexerExecutor multiplexer) {

            LOG.trace("SendChannel.doSendMessages(): {}", this);

            NetworkChannel networkChannel = getChannel();

            ConnectionInfo invariants = getConnectionInfo();
            int maximumMessageLength =
                serverDetails.getOutputBufferSize();
            IBytesOutputStream byteStream =
                IBytesOutputStreamImpl.forThread();
            int cost = initialMessage.billedCost();

            try (Base64OutputStream outputStream =
                    new Base64OutputStream(byteStream)) {
                writeMessageToStream(
                    invariants, initialMessage, outputStream);

                int messagesInBody = 1;

                // Fill up the remaining capacity in the output buffer
                boolean maybeMoreMessages;
                for (;;) {
                    Message message = feeder.peekMessage();
                    if (message == null) {
                        maybeMoreMessages = false;
                        break;
                    }
                    // A follow-on message is taken only if its encoded size, together with data
                    // still pending in the Base64 stream, fits in what is left of the output
                    // buffer after the HTTP overhead and the bytes already written. With an output
                    // buffer of 65536, an overhead of 267 and 40000 bytes written, the limit is
                    // 25269. The initial message is always written, whatever its size.
                    if (outputStream.encodedSizeWithPendingData(
                                messageSize(invariants, message))
                            > maximumMessageLength
                                - httpOverhead()
                                - byteStream.length()) {
                        maybeMoreMessages = true;
                        break;
                    }
                    // The message is removed from the feeder only after it is known to fit, so a
                    // message that does not fit stays queued for the next send.
                    removePolled(feeder, message);
                    writeMessageToStream(invariants, message, outputStream);
                    messagesInBody++;
                    cost += message.billedCost();
                }

                // Complete the Base64 encoding, including any final bytes and padding
                outputStream.close();

                // Allocate a new byte buffer to include the HTTP headers
                ByteBuffer responseBuffer =
                    networkChannel.bufferForWriting(
                        multiplexerState.getDirectByteBufferPool(),
                        httpOverhead() + byteStream.length());

                formatForHTTP(byteStream, responseBuffer);
                ((Buffer) responseBuffer).flip();
                MessageLogger.logMessages(feeder, messagesInBody);

                writeBufferToChannel(
                    networkChannel,
                    multiplexerState,
                    responseBuffer,
                    feeder,
                    maybeMoreMessages ?
                        MessageChannelListener.SendResult.MESSAGES_PENDING :
                        MessageChannelListener.SendResult.QUEUE_DRAINED,
                    messagesInBody,
                    cost,
                    now,
                    multiplexer);
                LOG.trace("SendChannel.doSendMessages(): {}: sent {} messages",
                    this,
                    messagesInBody);
            } catch (IOException cannotHappen) {
                // Writing to an in-memory stream is not expected to fail
                throw new AssertionError(cannotHappen);
            }
        }

        @Override
        public NetworkChannel getChannel() {
            return channel.getChannel();
        }

        @InboundThreadOnly
        @Override
        public void handleEOF() {
            LOG.trace("SendChannel.handleEOF() {}", this);
        }

        /**
         * Parse the response.
         *
         * @param responseBuffer the byte buffer containing the response
         * @throws IOException if the response is not as expected
         */
        @InboundThreadOnly
        @Override
        public ReadControlSource.ReadControl handleInput(ByteBuffer responseBuffer)
            throws IOException {

            LOG.trace("SendChannel data received for {}", this);
            boolean closePollChannel = false;

            // An empty read is treated as partial and changes no state.
            if (!responseBuffer.hasRemaining()) {
                return ReadControlSource.READ_CONTROL.partial();
            }

            // With pipelining, one read can hold several responses, and each one must be a 200 OK.
            while (responseBuffer.hasRemaining()) {
                HTTPHeaders headers = HTTPHeaders.parseBuffer(responseBuffer);
                if (headers == null) {
                    // Could not even parse the headers yet, as there are header
                    // bytes missing
                    if (closePollChannel) {
                        setPollingChannelReadyToSend();
                    }
                    return ReadControlSource.READ_CONTROL.partial();
                }

                // Further bytes are only expected when pipelining
                if ((responseBuffer.hasRemaining()) && !httpPipelining) {
                    throw new IOException(
                        "The server is not expected to send "
                            + "a body with this response");
                }

                String firstLine = headers.getFirstLine();
                // Only a status line containing "200 OK" counts as success. 413 maps to the
                // message-size failure, and anything else is an I/O error.
                if (firstLine.contains("200 OK")) {
                    // Check for and handle the polling connection re-connection
                    // condition
                    if (RECONNECT_HEADER_VALUE
                        .equalsIgnoreCase(
                            headers.find(DIFFUSION_CONNECTION_HEADER))) {
                        LOG.trace("Send request received "
                                + "by wrong server. "
                                + "Attempting reconnect");
                        // The client needs to reconnect at this point.
                        // Ignore prior messages and indicate the session
                        // is lost.
                        close(MessageChannelClosedReason
                            .SESSION_UNKNOWN_TO_SERVER,
                            null);
                        return ReadControlSource.READ_CONTROL.close();
                    }
                    closePollChannel = true;
                } else if (firstLine.contains("413 Request Entity Too Large")) {
                    throw MaxMessageSizeException.logWithoutStackTrace(
                        "The server received a message whose length exceeded"
                            + " the configured maximum message size");
                } else {
                    throw new IOException(
                        "Unexpected HTTP response code: "
                            + firstLine);
                }
            }
            // Once every complete response has been accepted, the send state returns to ready and
            // a multiplexer send is triggered.
            if (closePollChannel) {
                setReady();
                // trigger multiplexer event asynchronously
                setPollingChannelReadyToSend();
            }
            return ReadControlSource.READ_CONTROL.complete();
        }

        /**
         * Set the polling channel ready to send.
         *
         * @return True if the channel wasn't ready
         */
        boolean setReady() {
            return sendState.setReady();
        }

        @Override
        public String toString() {
            return SendChannel.class.getSimpleName()
                + sendState
                + channel;
        }

        @Override
        public Object inboundThreadAffinityKey() {
            // Its affinity key is the send channel itself, which differs from the key the outer
            // channel takes from the listener.
            return this;
        }

        @Override
        public boolean isConnectionHandler() {
            return false;
        }
    }
}
