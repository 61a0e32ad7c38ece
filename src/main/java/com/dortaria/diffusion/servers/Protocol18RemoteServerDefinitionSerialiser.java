/*
 * Binds the protocol 18 remote server definition spec to the shared base. The base gets the remote
 * server part and the credentials serialiser from the constructor, and the protocol is fixed by
 * the first parameter's type.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.types.impl.CredentialsSerialiser;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;

/**
 * Serialiser for {@link RemoteServerDefinition} with protocol 18 remote servers.
 */
@CommandSerialiser(spec = "protocol18-remote-server-definition", valueType = RemoteServerDefinition.class)
public final class Protocol18RemoteServerDefinitionSerialiser extends AbstractRemoteServerDefinitionSerialiser {

    /**
     * Only the remote server serialiser is protocol specific; the credentials serialiser type is
     * the same for protocols 18, 23 and 25.
     */
    public Protocol18RemoteServerDefinitionSerialiser(
            Protocol18RemoteServerSerialiser remoteServerSerialiser,
            CredentialsSerialiser credentialsSerialiser) {
        super(remoteServerSerialiser, credentialsSerialiser);
    }
}
