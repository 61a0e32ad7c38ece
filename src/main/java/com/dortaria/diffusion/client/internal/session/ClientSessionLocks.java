package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.client.session.Session;

import java8.util.concurrent.CompletableFuture;

/**
 * The session locks a session holds or waits for.
 */
public interface ClientSessionLocks {

    /**
     * @param lockName the name of the lock
     * @param scope when the lock is released
     * @return a future completed once the lock is acquired
     */
    CompletableFuture<Session.SessionLock> lock(String lockName, Session.SessionLockScope scope);
}
