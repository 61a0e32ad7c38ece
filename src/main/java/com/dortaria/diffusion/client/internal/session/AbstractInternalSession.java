package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionClosedException;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.flowcontrol.ConversationSetFlowMeasurement;
import com.dortaria.diffusion.utils.listener.COWListListenerSupport;
import com.dortaria.diffusion.utils.listener.ListenerSupport;

import java.util.concurrent.atomic.AtomicReference;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base class that manages the mutable state of a session and
 * its conversations.
 *
 */
@ThreadSafe
public abstract class AbstractInternalSession
        implements InternalSession {

    /**
     * Shared by all instances; it logs state transitions and conversation set replacement.
     */
    private static final Logger LOG =
            LoggerFactory.getLogger(AbstractInternalSession.class);

    /**
     * Volatile so readers on other threads see the latest value. It stays null until setPrincipal
     * is called.
     */
    private volatile String principal;

    private final ListenerSupport<InternalSessionListener> listenerSupport =
            new COWListListenerSupport<>();
    /**
     * Every session starts in CONNECTING. All later changes go through compare-and-set in
     * setState.
     */
    private final AtomicReference<Session.State> state =
            new AtomicReference<>(Session.State.CONNECTING);
    /**
     * Stays empty until setErrorHandler is called. getErrorHandler throws rather than return null.
     */
    private final AtomicReference<InternalErrorHandler> errorHandler =
            new AtomicReference<>();

    private final SessionConversationSetFactory conversationSetFactory;
    /**
     * Volatile because replaceConversationSet swaps it while other threads may be reading it.
     */
    private volatile ConversationSet conversations;
    private final ConversationSetFlowMeasurement conversationFlowMeasurement;

    /**
     * Constructor.
     *
     * @param conversationSetFactory factory for replacement conversation sets
     * @param conversations The {@link ConversationSet} used for tracking
     * conversations.
     * @param conversationFlowMeasurement measures the current conversation set
     */
    protected AbstractInternalSession(
            final SessionConversationSetFactory conversationSetFactory,
            final ConversationSet conversations,
            final ConversationSetFlowMeasurement conversationFlowMeasurement) {
        this.conversationSetFactory = conversationSetFactory;
        this.conversations = conversations;
        this.conversationFlowMeasurement = conversationFlowMeasurement;

        // Registered in the constructor, so the discard on close is in place before any state
        // change can happen.
        addListener(
                new ClosedSessionListener() {

                    @Override
                    public void onClosed() {
                        LOG.trace("Discarding open conversations because of session close");
                        // This reads the set current at close time, which may be a replacement
                        // rather than the one passed to the constructor.
                        getConversations()
                                .discardAll(new SessionClosedException());
                    }
                });
    }

    /**
     * Informs all registered listeners of a state transition.
     */
    private void informListeners(
            final Session.State oldState,
            final Session.State newState) {

        // Runs on the thread that won the state change, after the new state is visible.
        listenerSupport.apply(
                listener -> listener.onSessionEvent(
                        this,
                        oldState,
                        newState));
    }

    @Override
    public final void addListener(final InternalSessionListener listener) {
        listenerSupport.add(listener);
    }

    @Override
    public final boolean close() {
        // Returns false if the session is already closed. For example, a second close() returns
        // false and listeners hear of the first one only.
        return setState(Session.State.CLOSED_BY_CLIENT);
    }

    @Override
    public final ConversationSet getConversations() {
        return conversations;
    }

    @Override
    public final InternalErrorHandler getErrorHandler() {
        final InternalErrorHandler errorHandler = this.errorHandler.get();
        if (errorHandler == null) {
            throw new IllegalStateException("Error handler not set");
        }
        return errorHandler;
    }

    @Override
    public final String getPrincipal() {
        return principal;
    }

    @Override
    public final Session.State getState() {
        return state.get();
    }

    @Override
    public final void removeListener(final InternalSessionListener listener) {
        listenerSupport.remove(listener);
    }

    /**
     * The replacement is installed and measured before the old set is discarded. Anything looked
     * up during the discard therefore sees the new set, not the one being emptied.
     */
    @Override
    public void replaceConversationSet(final Throwable cause) {
        final ConversationSet old = conversations;
        final ConversationSet replacement =
                conversationSetFactory.newConversationSet();
        conversations = replacement;
        conversationFlowMeasurement.setConversationSetToMeasure(replacement);
        old.discardAll(cause);

        if (LOG.isDebugEnabled()) {
            LOG.debug(
                    "Replaced {} with {} because '{}'",
                    old,
                    replacement,
                    cause.getMessage());
        }
    }

    @Override
    public final void setErrorHandler(final InternalErrorHandler handler) {
        errorHandler.set(handler);
    }

    @Override
    public final void setPrincipal(final String principal) {
        this.principal = principal;
    }

    /**
     * Transition this session to the specified state if possible. If the
     * transition happens then any {@link InternalSessionListener listeners}
     * registered with the session will be informed.
     *
     * @param constraint If the current state of the session does not match this
     *        constraint then the transition will be denied and this method
     *        returns {@code false}.
     * @param requestedState The requested session state.
     * @return Boolean indicating whether the transition was successful.
     */
    protected final boolean setState(
            final CurrentStateConstraint constraint,
            final Session.State requestedState) {

        // Loops only when another thread changed the state between the read and the
        // compare-and-set. The constraint is checked again against the new state.
        while (true) {
            final Session.State currentState = getState();
            if (constraint.acceptable(currentState)) {
                if (currentState != requestedState) {
                    if (state.compareAndSet(currentState, requestedState)) {
                        LOG.trace(
                                "{}: {} -> {}",
                                this,
                                currentState,
                                requestedState);
                        informListeners(currentState, requestedState);

                        return true;
                    }
                }
                else {
                    // Asking for the current state counts as no transition: it returns false and
                    // informs no listener.
                    return false;
                }
            }
            else {
                return false;
            }
        }
    }

    /**
     * Transition this session to the specified state if possible. If the
     * transition happens then any {@link InternalSessionListener listeners}
     * registered with the session will be informed.
     * <P>
     * The current state is allowed to be anything except
     * {@link Session.State#isClosed() closed}.
     *
     * @param successorState The successor session state.
     * @return Boolean indicating whether the transition was successful.
     * @see #setState(CurrentStateConstraint, Session.State)
     */
    protected final boolean setState(final Session.State successorState) {
        // Any non-closed state may move to any other state, including a closed one. A closed state
        // never changes again through this method.
        return setState(CurrentStateConstraint.IS_NOT_CLOSED, successorState);
    }

    /**
     * Constrains the current state to perform a transition.
     *
     */
    public enum CurrentStateConstraint {
        /**
         * Current state must not be closed.
         */
        IS_NOT_CLOSED {
            @Override
            boolean acceptable(final Session.State state) {
                // All closed states are rejected, so a transition out of a closed state is always
                // refused.
                return !state.isClosed();
            }
        };

        /**
         * Determines if the session state is acceptable.
         *
         * @param state Session state to test.
         * @return Boolean indicating whether the state is deemed acceptable.
         */
        abstract boolean acceptable(final Session.State state);
    }

}
