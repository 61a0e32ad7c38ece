/*
 * Binds the protocol 18 list remote servers result spec to the shared base serialiser. The remote
 * server serialiser handed to the base sets the wire form.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;

/**
 * Serialiser for {@link ListRemoteServersResult} with protocol 18 remote servers.
 */
@CommandSerialiser(spec = "protocol18-list-remote-servers-result", valueType = ListRemoteServersResult.class)
public final class Protocol18ListRemoteServersResultSerialiser extends AbstractListRemoteServersResultSerialiser {

    /**
     * The concrete protocol 18 parameter type keeps the list on that protocol's remote server
     * form.
     */
    public Protocol18ListRemoteServersResultSerialiser(Protocol18RemoteServerSerialiser remoteServerSerialiser) {
        super(remoteServerSerialiser);
    }
}
