/*
 * Holds a service's detail together with the request stream that serves it; the constructor checks
 * neither for null.
 */
package com.dortaria.diffusion.gateway;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link Gateway.Service}.
 *
 */
@Immutable
public final class GatewayService implements Gateway.Service {

    /**
     * Detail.
     *
     */
    private final Gateway.ServiceDetail theDetail;

    /**
     * Request stream.
     *
     */
    private final Gateway.RequestStream theRequestStream;

    /**
     * Constructor.
     *
     */
    public GatewayService(
            Gateway.ServiceDetail detail,
            Gateway.RequestStream requestStream) {
        theDetail = detail;
        theRequestStream = requestStream;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GatewayService)) {
            return false;
        }
        final GatewayService that = (GatewayService) other;
        // Details are compared with equals but streams by reference, so two services are equal
        // only when they share the very same stream object.
        return theDetail.equals(that.theDetail)
            && theRequestStream == that.theRequestStream;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.dortaria.diffusion.gateway.Gateway.Service#getDetail()
     */
    @Override
    public Gateway.ServiceDetail getDetail() {
        return theDetail;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.dortaria.diffusion.gateway.Gateway.Service#getRequestStream()
     */
    @Override
    public Gateway.RequestStream getRequestStream() {
        return theRequestStream;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public int hashCode() {
        // Both fields feed the hash, so services that are equal (equal details and the same stream
        // object) get the same hash.
        return Objects.hash(theDetail, theRequestStream);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String toString() {
        return "Service ["
            + theDetail
            + ", Request Stream=" + theRequestStream
            + "]";
    }
}
