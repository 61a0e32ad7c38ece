/*
 * Asks for roles to be removed from and added to one session. The two role sets are added to the
 * session id kept by AbstractSessionIdRequest, and to its equality, hash and string form.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Request to remove and add roles of a session.
 */
@Immutable
public final class ChangeAuthorisationRolesRequest extends AbstractSessionIdRequest {
    private final Set<String> rolesToRemove;
    private final Set<String> rolesToAdd;

    public ChangeAuthorisationRolesRequest(InternalSessionId sessionId, Set<String> rolesToRemove, Set<String> rolesToAdd) {
        super(sessionId);
        this.rolesToRemove = rolesToRemove;
        this.rolesToAdd = rolesToAdd;
    }

    public Set<String> getRolesToRemove() {
        return rolesToRemove;
    }

    public Set<String> getRolesToAdd() {
        return rolesToAdd;
    }

    @Override
    protected void appendStringDetails(StringBuilder sb) {
        super.appendStringDetails(sb);
        // Extends the base details, giving for example "ChangeAuthorisationRolesRequest
        // [<session>, remove=[a], add=[b]]".
        sb.append(", remove=").append(rolesToRemove).append(", add=").append(rolesToAdd);
    }

    @Override
    public boolean equals(Object o) {
        // The casts run only after super.equals has found o to be of this exact class with an
        // equal session id. The role sets are compared as sets, so their order does not matter.
        return super.equals(o) && rolesToRemove.equals(((ChangeAuthorisationRolesRequest) o).rolesToRemove)
            && rolesToAdd.equals(((ChangeAuthorisationRolesRequest) o).rolesToAdd);
    }

    @Override
    public int hashCode() {
        return (super.hashCode() * 31 + rolesToRemove.hashCode()) * 31 + rolesToAdd.hashCode();
    }
}
