/*
 * Holds the topic id a session was unsubscribed from and the reason for it. Equality and hashing
 * take both fields into account.
 */
package com.dortaria.diffusion.command.commands;

import com.dortaria.diffusion.client.features.Topics;

import net.jcip.annotations.Immutable;

/**
 * Notifies a session that it has been unsubscribed from a topic.
 */
@Immutable
public final class UnsubscriptionNotification {
    private final int topicId;
    private final Topics.UnsubscribeReason reason;

    public UnsubscriptionNotification(int topicId, Topics.UnsubscribeReason reason) {
        this.topicId = topicId;
        this.reason = reason;
    }

    public int getTopicId() {
        return topicId;
    }

    public Topics.UnsubscribeReason getReason() {
        return reason;
    }

    @Override
    public boolean equals(Object obj) {
        // Reasons are enum constants, so comparing them with == is enough.
        return obj instanceof UnsubscriptionNotification
            && topicId == ((UnsubscriptionNotification) obj).topicId
            && reason == ((UnsubscriptionNotification) obj).reason;
    }

    @Override
    public int hashCode() {
        // Mixes the id and the reason with factor 31; for example, id 2 gives 62 plus the reason's
        // hash.
        return topicId * 31 + reason.hashCode();
    }

    @Override
    public String toString() {
        return "UnsubscriptionNotification [" + topicId + ", " + reason + "]";
    }
}
