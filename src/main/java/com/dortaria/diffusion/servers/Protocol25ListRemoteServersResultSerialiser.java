/*
 * Binds the protocol 25 list remote servers result spec to the shared base serialiser. The remote
 * server serialiser handed to the base sets the wire form.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;

/**
 * Serialiser for {@link ListRemoteServersResult} with protocol 25 remote servers.
 */
@CommandSerialiser(spec = "protocol25-list-remote-servers-result", valueType = ListRemoteServersResult.class)
public final class Protocol25ListRemoteServersResultSerialiser extends AbstractListRemoteServersResultSerialiser {

    /**
     * The concrete protocol 25 parameter type keeps the list on that protocol's remote server
     * form.
     */
    public Protocol25ListRemoteServersResultSerialiser(Protocol25RemoteServerSerialiser remoteServerSerialiser) {
        super(remoteServerSerialiser);
    }
}
