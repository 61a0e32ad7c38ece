package com.dortaria.diffusion.client.internal.streams;

import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.datatype.DataType;

import net.jcip.annotations.Immutable;

/**
 * The parameters a request stream was registered with.
 *
 * @param <T> the request type
 * @param <R> the response type
 */
@Immutable
public final class RequestStreamParameters<T, R> {
    /** Request type */
    private final Class<? extends T> requestType;
    /** Response Type */
    private final DataType<? super R> responseDataType;
    /** Request Stream */
    private final Messaging.RequestStream<T, R> requestStream;

    /**
     * Constructor
     *
     * @param requestType requestType
     * @param responseDataType responseDataType
     * @param requestStream requestStream
     */
    public RequestStreamParameters(
        Class<? extends T> requestType,
        DataType<? super R> responseDataType,
        Messaging.RequestStream<T, R> requestStream) {
        // The fields are stored as given with no null check, but equals and hashCode dereference
        // all three, so a null argument fails later with a NullPointerException.
        this.requestType = requestType;
        this.responseDataType = responseDataType;
        this.requestStream = requestStream;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof RequestStreamParameters)) {
            return false;
        }

        // Type arguments are erased at run time, so instances compare equal whatever their T and R
        // if the three fields match.
        @SuppressWarnings("rawtypes")
        RequestStreamParameters that = (RequestStreamParameters) obj;
        // Data types are compared by identity
        return this.requestType.equals(that.requestType) &&
            this.responseDataType == that.responseDataType &&
            this.requestStream.equals(that.requestStream);
    }

    /**
     * @return The request stream
     */
    public Messaging.RequestStream<T, R> getRequestStream() {
        return requestStream;
    }

    /**
     * @return The request stream's request type
     */
    public Class<? extends T> getRequestType() {
        return requestType;
    }

    /**
     * @return The request stream's response type
     */
    public DataType<? super R> getResponseDataType() {
        return responseDataType;
    }

    @Override
    public int hashCode() {
        // This combines the hashes with the usual multiplier of 31. For example, hashes 1, 2 and 3
        // give (1*31+2)*31+3 = 1026. Overflow wraps silently. Identical data types give identical
        // hashes, so this agrees with the identity test in equals.
        int result = requestType.hashCode();
        result = 31 * result + responseDataType.hashCode();
        result = 31 * result + requestStream.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The output looks like RequestStreamParameters[requestType, responseDataType,
        // requestStream], using each field's own toString.
        return String.format(
            "%s[%s, %s, %s]",
            RequestStreamParameters.class.getSimpleName(),
            requestType,
            responseDataType,
            requestStream);
    }
}
