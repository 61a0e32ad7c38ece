package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;

import net.jcip.annotations.Immutable;

/**
 * The messaging client filter send request.
 */
@Immutable
public final class MessagingClientFilterSendRequest {

    private final ConversationId cid;
    private final String filter;
    private final String path;
    private final DataType<?> requestDataType;
    private final IBytes request;

    /**
     * Constructor.
     *
     * @param cid the conversation id.
     * @param filter the filter expression.
     * @param path the path.
     * @param requestDataType the request dataType.
     * @param request the request.
     */
    public MessagingClientFilterSendRequest(
        ConversationId cid,
        String filter,
        String path,
        DataType<?> requestDataType,
        IBytes request) {

        this.cid = cid;
        this.filter = filter;
        this.path = path;
        this.requestDataType = requestDataType;
        this.request = request;
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (!(o instanceof MessagingClientFilterSendRequest)) {
            return false;
        }

        MessagingClientFilterSendRequest other = (MessagingClientFilterSendRequest) o;
        // All five fields must be non-null, or equals, hashCode and toString throw
        // NullPointerException. Data types are compared by identity, so equal requests must hold
        // the same DataType instance, such as the one returned by DataTypes.getByName.
        if (!this.cid.equals(other.cid) ||
            !this.filter.equals(other.filter) ||
            !this.path.equals(other.path) ||
            this.requestDataType != other.requestDataType ||
            !this.request.equals(other.request)) {
            return false;
        }

        return true;
    }

    /**
     * @return the conversation id.
     */
    public ConversationId getConversationId() {
        return cid;
    }

    /**
     * @return the request data type.
     */
    public DataType<?> getDataType() {
        return requestDataType;
    }

    /**
     * @return the filter.
     */
    public String getFilter() {
        return filter;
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

    @Override
    public int hashCode() {
        // Combines the same five fields equals compares, each step multiplying by 31.
        int result = cid.hashCode();
        result = 31 * result + filter.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + requestDataType.hashCode();
        result = 31 * result + request.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The data type is shown by its type name. The other fields use their own toString.
        return String.format(
            "%s[%s, %s, %s, %s, %s]",
            MessagingClientFilterSendRequest.class.getSimpleName(),
            this.cid,
            this.filter,
            this.path,
            this.requestDataType.getTypeName(),
            this.request);
    }

    /**
     * Creates a new {@link MessagingClientFilterSendRequest} instance with replaced {@link ConversationId}.
     *
     * @param newId the new conversation id.
     * @return the new instance.
     */
    public MessagingClientFilterSendRequest withConversationId(ConversationId newId) {
        // Only the conversation id changes. Filter, path, data type and request bytes are the same
        // references as in this instance.
        return new MessagingClientFilterSendRequest(newId, filter, path, requestDataType, request);
    }

}
