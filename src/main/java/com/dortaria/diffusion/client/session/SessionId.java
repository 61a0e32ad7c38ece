package com.dortaria.diffusion.client.session;

/**
 * The identity of a session, unique within a server cluster. Its string form is given by
 * {@code toString()} and parsed by {@code Diffusion.sessionIdFromString}.
 */
public interface SessionId {
}
