package com.dortaria.diffusion.comms.connection.request;

import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.utils.Base64;

/**
 * Carries credentials in a connection request header: the type as one byte followed by the
 * credential bytes, Base64 encoded so that the header stays ASCII.
 */
public final class Protocol4CredentialsTunnel {

    /**
     * The instance.
     */
    public static final Protocol4CredentialsTunnel INSTANCE = new Protocol4CredentialsTunnel();

    private Protocol4CredentialsTunnel() {
    }

    /**
     * @param credentials the credentials
     * @return the header value
     */
    public String encodeAsString(Credentials credentials) {
        final byte[] bytes = credentials.toBytes();
        final byte[] tunnelled = new byte[bytes.length + 1];
        tunnelled[0] = (byte) credentials.getType().ordinal();
        System.arraycopy(bytes, 0, tunnelled, 1, bytes.length);
        return Base64.encode(tunnelled);
    }
}
