package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;

import net.jcip.annotations.Immutable;

/**
 *
 * The response from the messaging.
 *
 * Function: Wraps the response data type and the IBytes representing the
 * response.
 *
 */
@Immutable
public final class MessagingResponse {
    /**
     * The response data type.
     */
    private final DataType<?> responseDataType;

    /**
     * The response.
     */
    private final IBytes response;

    /**
     * Constructor.
     *
     * @param responseDataType the response data type
     * @param response the response
     */
    public MessagingResponse(DataType<?> responseDataType, IBytes response) {
        this.responseDataType = responseDataType;
        this.response = response;
    }

    /**
     * As in the client request, the data type is compared by identity. Responses with equal bytes
     * but different DataType instances are unequal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof MessagingResponse)) {
            return false;
        }

        MessagingResponse other = (MessagingResponse) object;

        return responseDataType == other.responseDataType
                && response.equals(other.response);
    }

    /**
     * @return the data type for the response.
     */
    public DataType<?> getDataType() {
        return responseDataType;
    }

    /**
     * @return the response data.
     */
    public IBytes getResponse() {
        return response;
    }

    @Override
    public int hashCode() {
        // Both fields are dereferenced here and in equals, so neither may be null.
        int hash = responseDataType.hashCode();
        hash = hash * 31 + response.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // Prints the type name rather than the data type's own toString.
        return String.format(
                "%s[%s, %s]",
                MessagingResponse.class.getSimpleName(),
                responseDataType.getTypeName(),
                response);
    }
}
