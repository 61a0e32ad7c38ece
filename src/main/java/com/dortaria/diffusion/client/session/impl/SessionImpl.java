/*
 * Public session handle that pairs an internal session with its per-session dependency container.
 * Identity, state, closing and listeners are delegated to the internal session, while features,
 * attributes and locks are looked up in the container on each call. The class holds no other
 * state.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.internal.session.ClientSessionLocks;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.java7.Functions;
import org.picocontainer.PicoContainer;
import org.picocontainer.injectors.AbstractInjector;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * The implementation of a session.
 */
@Immutable
public final class SessionImpl
    implements Session {

    /**
     * The session dependencies.
     */
    private final PicoContainer sessionDependencies;

    /**
     * The internal session.
     */
    private final InternalSession internalSession;

    /**
     * New session.
     *
     * @param sessionDependencies the session dependencies
     * @param internalSession the session
     */
    public SessionImpl(
            PicoContainer sessionDependencies,
            InternalSession internalSession) {
        this.sessionDependencies = sessionDependencies;
        this.internalSession = internalSession;
    }

    @Override
    public void addListener(final Listener listener) {
        // The public listener is wrapped in an adapter tied to this session before the internal
        // session sees it.
        internalSession.addListener(
                new SessionListenerAdapter(
                        this,
                        Objects.requireNonNull(listener, "listener is null")));
    }

    @Override
    public void close() {
        internalSession.close();
    }

    @Override
    public <T extends Feature> T feature(Class<T> featureInterface) {
        // Checks run in order: null gives NullPointerException, a class gives
        // IllegalArgumentException, a container that cannot build the component gives
        // IllegalStateException, and an unregistered feature gives UnsupportedOperationException.
        Objects.requireNonNull(featureInterface, "featureInterface is null");

        if (!featureInterface.isInterface()) {
            throw new IllegalArgumentException("Feature interface is not an interface");
        }

        final T feature;
        try {
            feature = sessionDependencies.getComponent(featureInterface);
        }
        catch (AbstractInjector.UnsatisfiableDependenciesException e) {
            throw new IllegalStateException(
                "Could not get feature " + featureInterface.getSimpleName() + " due to a dependency issue", e);
        }

        if (feature == null) {
            throw new UnsupportedOperationException("Feature " + featureInterface.getSimpleName() + " unavailable");
        }

        return feature;
    }

    @Override
    public SessionAttributes getAttributes() {
        return sessionDependencies.getComponent(SessionAttributes.class);
    }

    /**
     * @return the internal session
     */
    InternalSession getInternalSession() {
        return internalSession;
    }

    @Override
    public String getPrincipal() {
        return internalSession.getPrincipal();
    }

    @Override
    public SessionId getSessionId() {
        return internalSession.getSessionId();
    }

    @Override
    public State getState() {
        return internalSession.getState();
    }

    @Override
    public CompletableFuture<SessionLock> lock(String path) {
        // The one-argument form uses UNLOCK_ON_SESSION_LOSS as its scope.
        return lock(path, SessionLockScope.UNLOCK_ON_SESSION_LOSS);
    }

    @Override
    public void removeListener(final Listener listener) {
        // Mirrors addListener by wrapping the listener in a fresh adapter for the same session and
        // listener.
        internalSession.removeListener(
                new SessionListenerAdapter(
                        this,
                        Objects.requireNonNull(listener, "listener is null")));
    }

    @Override
    public String toString() {
        // Renders as "<id state>", reading both values live from the internal session.
        return "<" + getSessionId() + " " + getState() + ">";
    }

    @Override
    public CompletableFuture<SessionLock> lock(String path, SessionLockScope scope) {
        CompletableFuture<SessionLock> sourceFuture =
            sessionDependencies
                .getComponent(ClientSessionLocks.class)
                .lock(path, scope);

        // The caller gets a dependent future so that cancelling it can be detected and passed on
        // below.
        CompletableFuture<SessionLock> resultFuture =
            sourceFuture.thenApply(Functions.identity());

        // Cancelling the returned future also cancels the underlying lock request
        resultFuture.whenComplete(
            (lock, e) -> {
                // Cancelling the result completes it, which fires this callback; for example,
                // cancelling before the lock is granted cancels the pending request. If the lock
                // arrives first, the result completes normally and nothing is cancelled.
                if (resultFuture.isCancelled()) {
                    sourceFuture.cancel(true);
                }
            });

        return resultFuture;
    }
}
