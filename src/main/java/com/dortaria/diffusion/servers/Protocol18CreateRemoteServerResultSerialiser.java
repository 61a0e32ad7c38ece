/*
 * Binds the protocol 18 create remote server result spec to the shared base serialiser, which does
 * the encoding. Only the type of remote server serialiser the constructor accepts sets the
 * protocol.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.types.ErrorReportSerialiser;

/**
 * Serialiser for {@link CreateRemoteServerResult} with protocol 18 remote servers.
 */
@CommandSerialiser(spec = "protocol18-create-remote-server-result", valueType = CreateRemoteServerResult.class)
public final class Protocol18CreateRemoteServerResultSerialiser extends AbstractCreateRemoteServerResultSerialiser {

    /**
     * The parameter is typed to the protocol 18 remote server serialiser, so the compiler rejects
     * a protocol 23 or 25 one here.
     */
    public Protocol18CreateRemoteServerResultSerialiser(
            Protocol18RemoteServerSerialiser remoteServerSerialiser,
            ErrorReportSerialiser errorReportSerialiser) {
        super(remoteServerSerialiser, errorReportSerialiser);
    }
}
