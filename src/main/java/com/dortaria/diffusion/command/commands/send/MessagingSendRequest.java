package com.dortaria.diffusion.command.commands.send;

import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;

import net.jcip.annotations.Immutable;

/**
 * Messaging send request detail.
 */
@Immutable
public final class MessagingSendRequest {
    /**
     * Fields are stored as given. Path, data type and request must be non-null, since equals,
     * hashCode and toString dereference them.
     */
    private final String path;
    private final DataType<?> requestDataType;
    private final IBytes request;

    /**
     * Constructor.
     *
     * @param path the request path
     * @param requestDataType the data type of the request
     * @param request the request bytes
     */
    public MessagingSendRequest(String path, DataType<?> requestDataType, IBytes request) {
        this.path = path;
        this.requestDataType = requestDataType;
        this.request = request;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessagingSendRequest)) {
            return false;
        }

        final MessagingSendRequest peerRequest = (MessagingSendRequest) obj;

        // The data type is compared by identity, so two requests are equal only when they hold the
        // same DataType instance, not just one with the same name.
        return path.equals(peerRequest.path)
                && requestDataType == peerRequest.requestDataType
                && request.equals(peerRequest.request);
    }

    /**
     * Get {@link DataType} for request.
     *
     * @return the data type.
     */
    public DataType<?> getDataType() {
        return requestDataType;
    }

    /**
     * Get request path.
     *
     * @return the path.
     */
    public String getPath() {
        return path;
    }

    /**
     * Get request bytes.
     *
     * @return the request.
     */
    public IBytes getRequest() {
        return request;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. Example: hashes 1, 2 and 3 give (1 * 31 + 2) * 31
        // + 3 = 1026.
        return (path.hashCode() * 31 + requestDataType.hashCode()) * 31 + request.hashCode();
    }

    @Override
    public String toString() {
        return String.format("%s[%s, %s, %s]", MessagingSendRequest.class.getSimpleName(), path,
                requestDataType.getTypeName(), request);
    }

}
