/*
 * Pairs a session id, kept by the superclass, with properties to set and property names to remove;
 * toString, equals and hashCode each extend the superclass versions with these two fields.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Request to set some properties of a session and remove others.
 */
@Immutable
public final class SetSessionPropertiesRequest extends AbstractSessionIdRequest {
    private final Map<String, String> overwrite;
    private final List<String> remove;

    public SetSessionPropertiesRequest(InternalSessionId sessionId, Map<String, String> overwrite, List<String> remove) {
        super(sessionId);
        this.overwrite = overwrite;
        this.remove = remove;
    }

    public Map<String, String> getOverwrite() {
        return overwrite;
    }

    public List<String> getRemove() {
        return remove;
    }

    @Override
    protected void appendStringDetails(StringBuilder sb) {
        super.appendStringDetails(sb);
        sb.append(", overwrite=").append(overwrite).append(", remove=").append(remove);
    }

    @Override
    public boolean equals(Object o) {
        // List equality depends on order, so remove lists ["a","b"] and ["b","a"] make otherwise
        // equal requests unequal, while map equality ignores entry order. The casts run only after
        // super.equals returns true.
        return super.equals(o) && overwrite.equals(((SetSessionPropertiesRequest) o).overwrite)
            && remove.equals(((SetSessionPropertiesRequest) o).remove);
    }

    @Override
    public int hashCode() {
        // Combines hashes as (s*31 + o)*31 + r; for example s=1, o=2, r=3 gives (31+2)*31+3 =
        // 1026.
        return (super.hashCode() * 31 + overwrite.hashCode()) * 31 + remove.hashCode();
    }
}
