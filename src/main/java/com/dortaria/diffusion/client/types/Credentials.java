package com.dortaria.diffusion.client.types;

/**
 * The credentials a session authenticates with.
 */
public interface Credentials {

    /**
     * @return the type of the credentials
     */
    Type getType();

    /**
     * @return the credentials as bytes
     */
    byte[] toBytes();

    /**
     * The types of credentials.
     */
    enum Type {
        /** No credentials. */
        NONE,
        /** A plain text password. */
        PLAIN_PASSWORD,
        /** Bytes that the server's authenticators interpret. */
        CUSTOM
    }

    /**
     * Creates credentials.
     */
    interface Factory {
        /**
         * @param bytes the credentials
         * @return custom credentials
         */
        Credentials custom(byte[] bytes);

        /**
         * @return credentials with no content
         */
        Credentials noCredentials();

        /**
         * @param password the password
         * @return password credentials
         */
        Credentials password(String password);
    }
}
