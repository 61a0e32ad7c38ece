/*
 * Binds the protocol 23 list remote servers result spec to the shared base serialiser. The remote
 * server serialiser handed to the base sets the wire form.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;

/**
 * Serialiser for {@link ListRemoteServersResult} with protocol 23 remote servers.
 */
@CommandSerialiser(spec = "protocol23-list-remote-servers-result", valueType = ListRemoteServersResult.class)
public final class Protocol23ListRemoteServersResultSerialiser extends AbstractListRemoteServersResultSerialiser {

    /**
     * The concrete protocol 23 parameter type keeps the list on that protocol's remote server
     * form.
     */
    public Protocol23ListRemoteServersResultSerialiser(Protocol23RemoteServerSerialiser remoteServerSerialiser) {
        super(remoteServerSerialiser);
    }
}
