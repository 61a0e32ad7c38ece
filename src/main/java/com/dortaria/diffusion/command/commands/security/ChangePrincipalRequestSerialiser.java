/*
 * Converts a change principal request to and from bytes. The principal is written as an encoded
 * string, and the credentials are then passed to the injected credentials serialiser. Reading
 * follows the same two steps in the same order and builds a new request from the results.
 */
package com.dortaria.diffusion.command.commands.security;

import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.impl.CredentialsSerialiser;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ChangePrincipalRequest}.
 */
@CommandSerialiser(spec = "change-principal-request", valueType = ChangePrincipalRequest.class)
@Immutable
public class ChangePrincipalRequestSerialiser extends AbstractSerialiser<ChangePrincipalRequest> {
    /**
     * Used by both read and write, so credentials have one encoding in both directions. It is set
     * once, in the constructor.
     */
    private final CredentialsSerialiser credentialsSerialiser;

    /**
     * Constructor.
     *
     * @param credentialsSerialiser the credentials serialiser
     */
    public ChangePrincipalRequestSerialiser(CredentialsSerialiser credentialsSerialiser) {
        this.credentialsSerialiser = credentialsSerialiser;
    }

    @Override
    protected ChangePrincipalRequest readUnchecked(InputStream is) throws IOException {
        String principal = EncodedDataCodec.readString(is);
        // This must come after the principal read, because write puts the principal first and the
        // credentials directly after it.
        Credentials credentials = credentialsSerialiser.read(is);

        return new ChangePrincipalRequest(principal, credentials);
    }

    @Override
    public void write(OutputStream os, ChangePrincipalRequest value) {
        EncodedDataCodec.writeString(os, value.getPrincipal());
        credentialsSerialiser.write(os, value.getCredentials());
    }
}
