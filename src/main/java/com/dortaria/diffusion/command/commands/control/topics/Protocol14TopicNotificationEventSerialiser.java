/*
 * Reuses the protocol 12 encoding unchanged, since its only member is a constructor. It gives the
 * same wire format a second spec name.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.topics.details.Protocol14TopicSpecificationSerialiser;

import net.jcip.annotations.Immutable;

/**
 * The {@link TopicNotificationEvent} serialiser registered for protocol 14 and later, under its
 * own spec.
 */
@CommandSerialiser(spec = "protocol14-topic-notification-event", valueType = TopicNotificationEvent.class)
@Immutable
public final class Protocol14TopicNotificationEventSerialiser extends Protocol12TopicNotificationEventSerialiser {

    public Protocol14TopicNotificationEventSerialiser(
        ConversationIdSerialiser conversationIdSerialiser,
        Protocol14TopicSpecificationSerialiser specificationSerialiser) {
        // Passing both serialisers up is all this constructor does. The superclass's final read
        // and write methods do the encoding.
        super(conversationIdSerialiser, specificationSerialiser);
    }
}
