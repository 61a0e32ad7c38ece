/*
 * Represents one change in a session's life as seen by a session properties listener: the session
 * opening, its properties being updated, or the session closing. The private constructor is
 * reached only through three factories, one per Type, which fix which fields are set. An open
 * event has empty old properties and a close event has empty new ones. Only update events have an
 * update type, and only close events have a close reason. SessionPropertiesEventSerialiser chooses
 * what to write from getType, so these pairings must hold.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.control.clients.ClientControl;
import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Collections;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Notifies a session properties listener that a session opened, closed or had its properties
 * updated. Events delivered in a {@link SessionPropertiesEventBatch} carry no context of their
 * own.
 */
@Immutable
public final class SessionPropertiesEvent extends AbstractContextInjectable {

    /**
     * The kind of event.
     */
    public enum Type {
        /**
         * SessionPropertiesEventSerialiser writes the ordinal of a Type as a byte and reads it
         * back by index, so reordering or inserting constants changes the wire format.
         */
        OPEN, UPDATE, CLOSE
    }

    private final InternalSessionId sessionId;
    private final Type type;
    /**
     * Set only by createUpdateEvent; null for open and close events.
     */
    private final ClientControl.SessionPropertiesListener.EventType updateType;
    /**
     * Set only by createCloseEvent; null for open and update events.
     */
    private final ClientControl.CloseReason closeReason;
    private final Map<String, String> oldProperties;
    private final Map<String, String> newProperties;

    private SessionPropertiesEvent(
        ConversationId context,
        InternalSessionId sessionId,
        Type type,
        ClientControl.SessionPropertiesListener.EventType updateType,
        ClientControl.CloseReason closeReason,
        Map<String, String> oldProperties,
        Map<String, String> newProperties) {
        super(context);
        this.sessionId = sessionId;
        this.type = type;
        this.updateType = updateType;
        this.closeReason = closeReason;
        this.oldProperties = oldProperties;
        this.newProperties = newProperties;
    }

    public static SessionPropertiesEvent createOpenEvent(
        ConversationId context, InternalSessionId sessionId, Map<String, String> properties) {
        // The old properties are an empty map rather than null, so equals and hashCode can call
        // methods on both maps for every type.
        return new SessionPropertiesEvent(
            context, sessionId, Type.OPEN, null, null, Collections.emptyMap(), properties);
    }

    public static SessionPropertiesEvent createUpdateEvent(
        ConversationId context,
        InternalSessionId sessionId,
        ClientControl.SessionPropertiesListener.EventType updateType,
        Map<String, String> oldProperties,
        Map<String, String> newProperties) {
        return new SessionPropertiesEvent(
            context, sessionId, Type.UPDATE, updateType, null, oldProperties, newProperties);
    }

    public static SessionPropertiesEvent createCloseEvent(
        ConversationId context,
        InternalSessionId sessionId,
        ClientControl.CloseReason closeReason,
        Map<String, String> properties) {
        // The properties at close become the old properties and the new ones are empty, which is
        // why the serialiser writes getOldProperties for a close event.
        return new SessionPropertiesEvent(
            context, sessionId, Type.CLOSE, null, closeReason, properties, Collections.emptyMap());
    }

    public InternalSessionId getSessionId() {
        return sessionId;
    }

    public Type getType() {
        return type;
    }

    /**
     * @return the kind of update, for an {@link Type#UPDATE} event
     */
    public ClientControl.SessionPropertiesListener.EventType getUpdateType() {
        return updateType;
    }

    /**
     * @return why the session closed, for a {@link Type#CLOSE} event
     */
    public ClientControl.CloseReason getCloseReason() {
        return closeReason;
    }

    public Map<String, String> getOldProperties() {
        return oldProperties;
    }

    public Map<String, String> getNewProperties() {
        return newProperties;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        // This cast is reached only when super.equals has accepted o.
        final SessionPropertiesEvent other = (SessionPropertiesEvent) o;
        // The enum fields are compared by identity, so the null update type or close reason of the
        // other two kinds compare equal to each other.
        return sessionId.equals(other.sessionId) && type == other.type && updateType == other.updateType
            && closeReason == other.closeReason && oldProperties.equals(other.oldProperties)
            && newProperties.equals(other.newProperties);
    }

    @Override
    public int hashCode() {
        // The hash uses the superclass hash, the session id and the two maps; type, update type
        // and close reason do not enter it.
        return ((super.hashCode() * 31 + sessionId.hashCode()) * 31 + oldProperties.hashCode()) * 31
            + newProperties.hashCode();
    }

    @Override
    public String toString() {
        // For an open event the third field prints as null, since update events print their update
        // type and every other kind prints its close reason.
        return "SessionPropertiesEvent [" + type + ", " + sessionId + ", "
            + (type == Type.UPDATE ? updateType : closeReason) + ", " + oldProperties + ", " + newProperties + "]";
    }
}
