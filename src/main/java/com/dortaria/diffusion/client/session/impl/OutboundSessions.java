package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.SessionEstablishmentException;
import org.picocontainer.Startable;

import java.util.HashSet;
import java.util.Set;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * This manages all the current sessions, being a dependency of the global
 * handlers, ensuring a close request triggers a close of the sessions prior
 * to the close of the global handlers.
 */
@ThreadSafe
public final class OutboundSessions implements Startable {

	/**
	 * All session that have been established using this client.
	 */
	@GuardedBy("sessions")
	private final Set<InternalSession> sessions = new HashSet<InternalSession>();

	@GuardedBy("sessions")
	private boolean stopped = false;

	/**
	 * Add a session or throw if no longer open.
	 */
	void add(InternalSession session) {
		// Checking the flag under the same lock as stop() means a session added once stop() has
		// begun is closed here rather than held, and the caller gets an exception.
		synchronized (sessions) {
			if (stopped) {
				session.close();
				throw new SessionEstablishmentException("Global dependencies not started");
			} else {
				sessions.add(session);
			}
		}
	}

	/**
	 * Remove a session.
	 */
	void remove(InternalSession session) {
		synchronized (sessions) {
			// After stop() the set has been cleared. If a close inside stop() calls back here on
			// the same thread, the lock is reentrant, and this check keeps the set from changing
			// during that loop.
			if (!stopped) {
				sessions.remove(session);
			}
		}
	}

	@Override
	public void start() {
		// No-op
	}

	/**
	 * Closes every recorded session and empties the set. Later additions are refused by add().
	 */
	@Override
	public void stop() {
		synchronized (sessions) {
			// Set before the loop so that add() and remove() see the stopped state even during the
			// close calls.
			stopped = true;
			for (InternalSession session : sessions) {
				session.close();
			}
			sessions.clear();
		}
	}
}
