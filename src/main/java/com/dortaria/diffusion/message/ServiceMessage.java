package com.dortaria.diffusion.message;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.io.bytes.ByteBufferIBytes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesInputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.TrailingBytesWriteSerialiser;
import com.dortaria.diffusion.io.serialisation.WriteSerialiser;
import com.dortaria.diffusion.utils.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import net.jcip.annotations.Immutable;

/**
 * Base class for service request, response and error messages.
 *
 */
@Immutable
public abstract class ServiceMessage implements Message {

    /**
     * Holds the bytes that follow the type byte. write() adds the type byte from getMessageType().
     */
    private final IBytes data;

    protected ServiceMessage(IBytes body) {
        data = body;
    }

    /**
     * The output must already hold the conversation ID; the response is appended after it.
     */
    private static <C> ServiceMessage completeSimpleResponse(
            IBytesOutputStream output,
            WriteSerialiser<C> serialiser,
            C response) {
        serialiser.write(output, response);
        return new ServiceResponseMessage(output.toIBytes());
    }

    /**
     * Only the head goes into the output. The tail is kept apart and written after it, prefixed
     * with its length.
     */
    private static <C> ServiceMessage completeTrailingBytesResponse(
            IBytesOutputStream output,
            TrailingBytesWriteSerialiser<C> serialiser,
            C response) {
        serialiser.writeHead(output, response);
        return new TrailingBytesResponseMessage(output.toIBytes(), serialiser.getTail(response));
    }

    /**
     * @see Message#billedCost().
     */
    @Override
    public int billedCost() {
        return MessageBilling.billingUnits(this);
    }

    /**
     * @see Message#bodySize()
     */
    @Override
    public int bodySize() {
        return data.length();
    }

    /**
     * @return the body of the message.
     */
    public IBytes getBody() {
        return data;
    }

    /**
     * Get the type of the message.
     *
     * @return The message type.
     */
    public abstract byte getMessageType();

    /**
     * @see Message#size(ConnectionInfo).
     */
    @Override
    public final int size(ConnectionInfo connectionInfo) {
        // Calls the overridable bodySize(), so for trailing-bytes responses this includes the tail
        // and its length prefix.
        return bodySize();
    }

    @Override
    public String toString() {
        // Assumes the service ID comes before the conversation ID, as in requests and protocol 9
        // messages. Response types, which start with the conversation ID, override this.
        try {
            IBytesInputStream header = //
                data.asIBytesInputStream();
            int serviceId = //
                ServiceMessage.parseServiceId(header);
            long cid = //
                ServiceMessage.parseConversationId(header);
            return MessageTypes.getMessageTypeName(getMessageType())
                + " service id="
                + serviceId
                + " cid="
                + cid;
        } catch (ParseMessageException ignored) {
            return "Bad service message: " + ignored.getMessage();
        }
    }

    @Override
    public void write(ByteBuffer buf, ConnectionInfo connectionInfo) {
        // Needs bodySize() + 1 bytes remaining in buf. Otherwise the put throws
        // BufferOverflowException.
        buf.put(getMessageType());
        data.copyTo(buf);
    }

    /**
     * @see Message#writeWithPollingHeader(OutputStream, ConnectionInfo)
     */
    @Override
    public void writeWithPollingHeader(OutputStream os, ConnectionInfo connectionInfo)
            throws IOException {
        // 12 changes serialisation of sized messages -
        // if the protocol level is older than 12,
        // then send the size after the message type rather than as a prefix
        if (connectionInfo.getProtocolVersion().isAtLeast(ProtocolVersion.PROTOCOL_12_VERSION)) {
            // bodySize() is used in both branches. For a trailing-bytes response the size
            // therefore already covers the tail that the subclass writes afterwards.
            IOUtils.writeIntBigEndian(os, bodySize()); // size
            os.write(getMessageType()); // message
        } else {
            os.write(getMessageType()); // message
            IOUtils.writeIntBigEndian(os, bodySize()); // size
        }
        data.copyTo(os);
    }

    /**
     * Create a response that indicates an error */
    public static final ServiceMessage createError(
            long cid,
            ErrorReason reason,
            String detailedReason) {
        // A service response has a conversation ID followed by the response
        IBytesOutputStream output = //
            IBytesOutputStreamImpl.forThread();
        // Unlike the protocol 9 form, there is no service ID. The conversation ID comes first,
        // matching what ServiceResponseMessage.toString parses.
        EncodedDataCodec.writeInt64(output, cid); // cid
        EncodedDataCodec.writeString(output, detailedReason); // detail
        EncodedDataCodec.writeInt32(output, reason.getReasonCode()); // reason code
        return new ServiceErrorMessage(output.toIBytes());
    }

    /**
     * Creates a protocol 9 format error message from the details supplied. This format has a
     * service ID field before the conversation ID.
     */
    public static final ServiceMessage createProtocol9Error(
            int serviceId,
            long cid,
            ErrorReason reason,
            String detailedReason) {
        IBytesOutputStream output = //
            IBytesOutputStreamImpl.forThread();
        // The service ID comes first, which is the layout ServiceMessage.toString parses for
        // Protocol9ErrorMessage.
        EncodedDataCodec.writeInt32(output, serviceId); // service id
        EncodedDataCodec.writeInt64(output, cid); // cid
        EncodedDataCodec.writeString(output, detailedReason); // detail
        EncodedDataCodec.writeInt32(output, reason.getReasonCode()); // reason code
        return new Protocol9ErrorMessage(output.toIBytes());
    }

    /**
     * Creates a protocol 9 response from the details supplied. This format has a service ID
     * field before the conversation ID.
     */
    public static final <C> ServiceMessage createProtocol9Response(
            int serviceId,
            long conversationId,
            WriteSerialiser<? super C> serialiser,
            C response) {
        // Uses the same service ID and conversation ID header as requests.
        return new Protocol9ServiceResponseMessage(
            serialise(serviceId, conversationId, serialiser, response));
    }

    /**
     * Creates a service request with given parameters. */
    public static final <C> ServiceRequestMessage createRequest(
            int serviceId,
            long conversationId,
            WriteSerialiser<? super C> serialiser,
            C request) {
        return new ServiceRequestMessage(serialise(serviceId, conversationId, serialiser, request));
    }

    /** Creates a service response with given parameters. */
    public static final <C> ServiceMessage createResponse(
            long conversationId,
            WriteSerialiser<? super C> serialiser,
            C response) {
        IBytesOutputStreamImpl output = IBytesOutputStreamImpl.forThread();
        EncodedDataCodec.writeInt64(output, conversationId); // cid
        // The serialiser's runtime type decides the message class. The unchecked cast relies
        // on a serialiser of ? super C accepting a C.
        if (serialiser instanceof TrailingBytesWriteSerialiser<?>) {
            @SuppressWarnings("unchecked")
            TrailingBytesWriteSerialiser<C> trailingBytesSerialiser = //
                (TrailingBytesWriteSerialiser<C>) serialiser;
            // The resulting message throws from getBody(), so callers of createResponse must
            // not assume a readable body.
            return completeTrailingBytesResponse(output, trailingBytesSerialiser, response);
        }
        return completeSimpleResponse(output, serialiser, response);
    }

    /**
     * Gets the conversation ID from the stream */
    public static final long parseConversationId(InputStream data) throws ParseMessageException {
        try {
            // A stream that ends before a full value is read surfaces as ParseMessageException.
            return EncodedDataCodec.readInt64(data);
        } catch (IOException e) {
            throw new ParseMessageException("Failed to parse conversation ID", e);
        }
    }

    /**
     * @param buf containing the body
     * @return the {@link ServiceMessage}
     */
    public static final ServiceMessage parseProtocol9ServiceError(ByteBuffer buf) {
        IBytes body = //
            ByteBufferIBytes.wrapBuffer(buf);
        return new Protocol9ErrorMessage(body);
    }

    /**
     * @param buf containing the body
     * @return the {@link ServiceMessage}
     */
    public static final ServiceMessage parseProtocol9ServiceResponse(ByteBuffer buf) {
        IBytes body = //
            ByteBufferIBytes.wrapBuffer(buf);
        return new Protocol9ServiceResponseMessage(body);
    }

    /**
     * @param buf containing the body
     * @return the {@link ServiceMessage}
     */
    public static final ServiceMessage parseServiceError(ByteBuffer buf) {
        IBytes body = //
            ByteBufferIBytes.wrapBuffer(buf);
        return new ServiceErrorMessage(body);
    }

    /**
     * Gets the service id from the stream */
    public static final int parseServiceId(InputStream data) throws ParseMessageException {
        try {
            return EncodedDataCodec.readInt32(data);
        } catch (IOException e) {
            throw new ParseMessageException("Failed to parse service ID", e);
        }
    }

    /**
     *
     * @param buf containing the body
     * @return the {@link ServiceMessage}
     */
    public static final ServiceMessage parseServiceRequest(ByteBuffer buf) {
        IBytes body = //
            ByteBufferIBytes.wrapBuffer(buf);
        return new ServiceRequestMessage(body);
    }

    /**
     *
     * @param buf containing the body
     * @return the {@link ServiceMessage}
     */
    public static final ServiceMessage parseServiceResponse(ByteBuffer buf) {
        IBytes body = //
            ByteBufferIBytes.wrapBuffer(buf);
        return new ServiceResponseMessage(body);
    }

    /**
     * Serialise a request or response with a service ID and conversation ID header. This covers
     * the case where both requests and responses use the same format.
     */
    protected static final <C> IBytes serialise(
            int serviceId,
            long cid,
            WriteSerialiser<? super C> serialiser,
            C value) {
        // Layout: service ID, conversation ID, then the serialised value. It is shared by requests
        // and protocol 9 responses.
        IBytesOutputStream output = IBytesOutputStreamImpl.forThread();
        EncodedDataCodec.writeInt32(output, serviceId); // service id
        EncodedDataCodec.writeInt64(output, cid); // cid
        serialiser.write(output, value);
        return output.toIBytes();
    }

    /**
     * Extends ServiceMessage directly, so toString reads a service ID before the conversation ID,
     * matching createProtocol9Error.
     */
    private static final class Protocol9ErrorMessage extends ServiceMessage {

        private Protocol9ErrorMessage(IBytes body) {
            super(body);
        }

        @Override
        public byte getMessageType() {
            return MessageTypes.PROTOCOL_9_SERVICE_ERROR;
        }

    }

    private static final class Protocol9ServiceResponseMessage extends ServiceMessage {

        private Protocol9ServiceResponseMessage(IBytes body) {
            super(body);
        }

        @Override
        public byte getMessageType() {
            return MessageTypes.PROTOCOL_9_SERVICE_RESPONSE;
        }

    }

    /**
     * Extends ServiceResponseMessage so toString reads only a conversation ID, matching the
     * createError layout.
     */
    private static final class ServiceErrorMessage extends ServiceResponseMessage {

        private ServiceErrorMessage(IBytes body) {
            super(body);
        }

        @Override
        public byte getMessageType() {
            return MessageTypes.SERVICE_ERROR;
        }

    }

    /**
     * A message whose trailing bytes are written separately after the body, prefixed by their
     * length, so that they do not have to be copied into the body.
     *
     */
    private static final class TrailingBytesResponseMessage extends ServiceResponseMessage {

        private final IBytes tail;

        private TrailingBytesResponseMessage(IBytes body, IBytes tail) {
            super(body);
            this.tail = tail;
        }

        @Override
        public int bodySize() {
            // The size is the head, plus the encoded length of the tail, plus the tail itself. It
            // must match what write and writeWithPollingHeader emit.
            int tailLength = tail.length();

            return super.bodySize()
                + EncodedDataCodec.lengthOfEncodedInt32(tailLength)
                + tailLength;
        }

        @Override
        public IBytes getBody() {
            // The body alone would omit the tail, so a single view of it is refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            // Calls super.getBody() to bypass the throwing override; the head starts with the
            // conversation ID.
            IBytes body = super.getBody();
            return toString(body);
        }

        @Override
        public void write(ByteBuffer buf, ConnectionInfo connectionInfo) {
            // Order matters: type byte and head first, then the tail length, then the tail.
            super.write(buf, connectionInfo);

            // write the tail, prefixed by its length
            EncodedDataCodec.writeInt32(buf, tail.length());
            tail.copyTo(buf);
        }

        @Override
        public void writeWithPollingHeader(OutputStream os, ConnectionInfo connectionInfo)
            throws IOException {
            // The size header written here already includes the tail, through the overridden
            // bodySize().
            super.writeWithPollingHeader(os, connectionInfo);

            // write the tail, prefixed by its length
            EncodedDataCodec.writeInt32(os, tail.length());
            tail.copyTo(os);
        }

    }

    /** Subclass for sending messages back to a service caller. */
    private static class ServiceResponseMessage extends ServiceMessage {

        protected ServiceResponseMessage(IBytes body) {
            super(body);
        }

        @Override
        public String toString() {
            IBytes body = getBody();
            return toString(body);
        }

        /**
         * Final so both response classes parse the conversation ID the same way.
         */
        protected final String toString(IBytes body) {
            try {
                IBytesInputStream dataInput = body.asIBytesInputStream();
                long cid = ServiceMessage.parseConversationId(dataInput);
                return MessageTypes.getMessageTypeName(getMessageType()) + " cid=" + cid;
            } catch (ParseMessageException ignored) {
                return "Bad service message: " + ignored.getMessage();
            }
        }

        @Override
        public byte getMessageType() {
            return MessageTypes.SERVICE_RESPONSE;
        }
    }

    /** Subclass for service request messages. */
    public static class ServiceRequestMessage extends ServiceMessage {

        protected ServiceRequestMessage(IBytes body) {
            super(body);
        }

        /**
         * Final, so every request subclass reports SERVICE_REQUEST.
         */
        @Override
        public final byte getMessageType() {
            return MessageTypes.SERVICE_REQUEST;
        }

    }

}
