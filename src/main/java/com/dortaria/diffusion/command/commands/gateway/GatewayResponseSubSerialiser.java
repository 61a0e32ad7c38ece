package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

/**
 * Reads and writes the tokens of one type of {@link GatewayResponse} that follow the type byte.
 *
 * @param <T> the response type
 */
public abstract class GatewayResponseSubSerialiser<T extends GatewayResponse> extends AbstractSerialiser<T> {
}
