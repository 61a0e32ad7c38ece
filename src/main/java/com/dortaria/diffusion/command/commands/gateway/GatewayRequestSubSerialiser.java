package com.dortaria.diffusion.command.commands.gateway;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the tokens of one type of {@link GatewayRequest} that follow the type byte.
 *
 * @param <T> the request type
 */
public interface GatewayRequestSubSerialiser<T extends GatewayRequest> {

    /**
     * @param stream the stream, positioned after the type byte
     * @return the request
     * @throws IOException if the stream cannot be read
     */
    T completeRead(InputStream stream) throws IOException;

    /**
     * @param stream the stream, after the type byte
     * @param request the request
     */
    void completeWrite(OutputStream stream, T request);
}
