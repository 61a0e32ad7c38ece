package com.dortaria.diffusion.client.session;

/**
 * The server refused the session because it is still starting; a later attempt may succeed.
 */
public class ServerInitializingException extends SessionEstablishmentTransientException {

    private static final long serialVersionUID = -4522187369027441366L;

    /**
     * Constructor.
     */
    public ServerInitializingException() {
        super("The server is initializing");
    }
}
