/*
 * Binds the protocol 23 create remote server result spec to the shared base serialiser, which does
 * the encoding. Only the type of remote server serialiser the constructor accepts sets the
 * protocol.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.types.ErrorReportSerialiser;

/**
 * Serialiser for {@link CreateRemoteServerResult} with protocol 23 remote servers.
 */
@CommandSerialiser(spec = "protocol23-create-remote-server-result", valueType = CreateRemoteServerResult.class)
public final class Protocol23CreateRemoteServerResultSerialiser extends AbstractCreateRemoteServerResultSerialiser {

    /**
     * The parameter is typed to the protocol 23 remote server serialiser, so the compiler rejects
     * a protocol 18 or 25 one here.
     */
    public Protocol23CreateRemoteServerResultSerialiser(
            Protocol23RemoteServerSerialiser remoteServerSerialiser,
            ErrorReportSerialiser errorReportSerialiser) {
        super(remoteServerSerialiser, errorReportSerialiser);
    }
}
