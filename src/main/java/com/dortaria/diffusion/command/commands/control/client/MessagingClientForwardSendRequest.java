package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * The command to send content to a path on behalf of a session.
 */
@Immutable
public final class MessagingClientForwardSendRequest extends AbstractContextInjectable {

    private final InternalSessionId sessionId;
    private final String path;
    private final DataType<?> requestDataType;
    private final IBytes request;
    private final Map<String, String> sessionProperties;

    /**
     * Constructor.
     *
     * @param sessionId the session id.
     * @param path the path.
     * @param requestDataType the request dataType.
     * @param request the request.
     * @param sessionProperties the session properties
     */
    public MessagingClientForwardSendRequest(
        InternalSessionId sessionId,
        String path,
        DataType<?> requestDataType,
        IBytes request,
        Map<String, String> sessionProperties) {
        // The public constructor leaves the conversation id null. The serialiser uses the
        // package-private constructor so that a decoded request keeps its id.
        this(sessionId, path, requestDataType, request, sessionProperties, null);
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        // The cast below relies on super.equals having returned false for objects of another
        // class.
        if (!super.equals(o)) {
            return false;
        }
        MessagingClientForwardSendRequest other = (MessagingClientForwardSendRequest) o;

        // All fields, including the session properties, must be non-null. Data types are compared
        // by identity, so equal requests hold the same DataType instance.
        if (!this.sessionId.equals(other.sessionId) ||
            !this.path.equals(other.path) ||
            this.requestDataType != other.requestDataType ||
            !this.request.equals(other.request) ||
            !this.sessionProperties.equals(other.sessionProperties)) {

            return false;
        }

        return true;
    }

    /**
     * @return the request data type.
     */
    public DataType<?> getDataType() {
        return requestDataType;
    }

    /**
     * @return the path.
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the request.
     */
    public IBytes getRequest() {
        return request;
    }

    /**
     * @return the session id.
     */
    public InternalSessionId getSessionId() {
        return sessionId;
    }

    /**
     * @return the session properties
     */
    public Map<String, String> getSessionProperties() {
        return sessionProperties;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and adds the same five fields equals compares.
        int result = super.hashCode();
        result = 31 * result + sessionId.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + requestDataType.hashCode();
        result = 31 * result + request.hashCode();
        result = 31 * result + sessionProperties.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Uses the full class name. Session properties are printed before the request bytes, which
        // differs from the constructor's argument order.
        return String.format(
            "%s[%s, %s, %s, %s, %s]",
            MessagingClientForwardSendRequest.class.getName(),
            this.sessionId,
            this.path,
            this.requestDataType.getTypeName(),
            this.sessionProperties,
            this.request);
    }

    /**
     * Constructor.
     *
     * @param sessionId the session id.
     * @param path the path.
     * @param requestDataType the request dataType.
     * @param request the request.
     * @param sessionProperties the session properties
     * @param cid the conversation id.
     */
    MessagingClientForwardSendRequest(
        InternalSessionId sessionId,
        String path,
        DataType<?> requestDataType,
        IBytes request,
        Map<String, String> sessionProperties,
        ConversationId cid) {

        // The conversation id is held by the superclass. The serialiser reads it back through
        // getContext.
        super(cid);

        this.sessionId = sessionId;
        this.path = path;
        this.requestDataType = requestDataType;
        this.request = request;
        // The map is stored as given, so later changes to the caller's map show in this request,
        // its equals and its hashCode.
        this.sessionProperties = sessionProperties;
    }

}
