package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

/**
 * Base of the serialisers of remote servers, one for each protocol version.
 */
public abstract class AbstractRemoteServerSerialiser extends AbstractSerialiser<RemoteServer> {
}
