/*
 * Value object for one status entry: a level, a timestamp, a title and a description. Equality,
 * hash code and string form use all four fields.
 */
package com.dortaria.diffusion.command.commands.gateway.status;

import com.dortaria.diffusion.gateway.Gateway;

import java.time.Instant;
import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * An item of the status reported by a gateway client.
 */
@Immutable
public final class GatewayStatusItem implements Gateway.StatusItem {
    private final Level theLevel;
    private final Instant theTimestamp;
    private final String theTitle;
    private final String theDescription;

    /**
     * Stores the arguments as given, without checks. The equals method relies on the timestamp,
     * title and description being non-null.
     */
    public GatewayStatusItem(Level level, Instant timestamp, String title, String description) {
        theLevel = level;
        theTimestamp = timestamp;
        theTitle = title;
        theDescription = description;
    }

    @Override
    public Level getLevel() {
        return theLevel;
    }

    @Override
    public Instant getTimestamp() {
        return theTimestamp;
    }

    @Override
    public String getTitle() {
        return theTitle;
    }

    @Override
    public String getDescription() {
        return theDescription;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GatewayStatusItem)) {
            return false;
        }
        final GatewayStatusItem other = (GatewayStatusItem) obj;
        // Level is an enum, so == is exact. The other three fields use equals, which throws
        // NullPointerException if this item holds a null timestamp, title or description.
        return theLevel == other.theLevel && theTimestamp.equals(other.theTimestamp)
            && theTitle.equals(other.theTitle) && theDescription.equals(other.theDescription);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same four fields as equals, so equal items hash equally. It
        // accepts nulls.
        return Objects.hash(theLevel, theTimestamp, theTitle, theDescription);
    }

    @Override
    public String toString() {
        // Prefixed "StatusItem" rather than the class name.
        return "StatusItem [Level=" + theLevel + ", Timestamp=" + theTimestamp
            + ", Title=" + theTitle + ", Description=" + theDescription + "]";
    }
}
