/*
 * Encodes a remote server definition in two parts: the server fields, handled by the remote server
 * serialiser, then the credentials. Reading takes the parts in the same order and combines them
 * through RemoteServerDefinitionImpl.createDefinition.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.types.impl.CredentialsSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Abstract serialiser for {@link RemoteServerDefinition}.
 *
 */
@Immutable
abstract class AbstractRemoteServerDefinitionSerialiser extends AbstractSerialiser<RemoteServerDefinition> {

    private final AbstractRemoteServerSerialiser theRemoteServerSerialiser;

    private final CredentialsSerialiser theCredentialsSerialiser;

    AbstractRemoteServerDefinitionSerialiser(
            AbstractRemoteServerSerialiser theRemoteServerSerialiser,
            CredentialsSerialiser theCredentialsSerialiser) {

        this.theRemoteServerSerialiser = theRemoteServerSerialiser;
        this.theCredentialsSerialiser = theCredentialsSerialiser;
    }

    @Override
    protected final RemoteServerDefinition readUnchecked(InputStream stream) throws IOException {
        // The server serialiser's result is cast to RemoteServerImpl, so it must return that class
        // or a ClassCastException is thrown. Server fields are read before credentials, matching
        // write.
        return RemoteServerDefinitionImpl.createDefinition(
            (RemoteServerImpl) this.theRemoteServerSerialiser.read(stream),
            this.theCredentialsSerialiser.read(stream));
    }

    @Override
    public final void write(OutputStream stream, RemoteServerDefinition definition) {
        // The whole definition goes to the server serialiser, which writes its server part. The
        // credentials are written afterwards so the byte order matches readUnchecked.
        this.theRemoteServerSerialiser.write(stream, definition);
        this.theCredentialsSerialiser.write(stream, definition.getCredentials());
    }
}
