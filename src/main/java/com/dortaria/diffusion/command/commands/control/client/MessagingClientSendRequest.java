package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.commands.send.MessagingSendRequest;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * The request from the client to send a message to the server.
 *
 * Function: Provides the sending session, the path, the request data type and
 * the request bytes.
 *
 */
@Immutable
public final class MessagingClientSendRequest {
    /**
     * The session sending the message.
     */
    private final InternalSessionId session;

    /**
     * The path to the service.
     */
    private final String path;

    /**
     * The data type that encodes the request.
     */
    private final DataType<?> requestDataType;

    /**
     * The request.
     */
    private final IBytes request;

    /**
     * Constructor.
     *
     * @param session the {@link InternalSessionId} of the sending session
     * @param path the path
     * @param requestDataType the request data type
     * @param request the request
     */
    public MessagingClientSendRequest(
            InternalSessionId session,
            String path,
            DataType<?> requestDataType,
            IBytes request) {
        // No field is checked for null here, but equals, hashCode and asMessagingSendRequest all
        // use the fields, so a request built with a null field fails in those calls.
        this.session = session;
        this.path = path;
        this.requestDataType = requestDataType;
        this.request = request;
    }

    /**
     * Map the client send request to a server send request.
     *
     * @return a {@link MessagingSendRequest}
     */
    public MessagingSendRequest asMessagingSendRequest() {
        // The sending session is dropped. The server-side request carries only the path, the data
        // type and the request bytes.
        return new MessagingSendRequest(path, requestDataType, request);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof MessagingClientSendRequest)) {
            return false;
        }

        MessagingClientSendRequest other = (MessagingClientSendRequest) object;

        // The data type is compared by identity, not equals. Two requests match only if they hold
        // the same DataType instance, such as both coming from the same DataTypes lookup.
        return session.equals(other.session)
                && path.equals(other.path)
                && requestDataType == other.requestDataType
                && request.equals(other.request);
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the request
     */
    public IBytes getRequest() {
        return request;
    }

    /**
     * @return the request data type
     */
    public DataType<?> getRequestDataType() {
        return requestDataType;
    }

    /**
     * @return the ID of the session sending the request
     */
    public InternalSessionId getSessionId() {
        return session;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with a multiplier of 31, so field order affects the result. Only
        // fields that equals compares are included.
        int hash = session.hashCode();
        hash = hash * 31 + path.hashCode();
        hash = hash * 31 + requestDataType.hashCode();
        hash = hash * 31 + request.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return String.format(
                "%s[%s, %s, %s, %s]",
                MessagingClientSendRequest.class.getSimpleName(),
                session,
                path,
                requestDataType,
                request);
    }
}
