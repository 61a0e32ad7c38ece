/*
 * Carries one session filter and two role sets, one to take away and one to grant, for every
 * session the filter matches. ChangeAuthorisationRolesFilterRequestSerialiser writes and reads the
 * three values in the order of the constructor.
 */
package com.dortaria.diffusion.command.commands.control.client;

import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Request to remove and add roles of the sessions matching a filter.
 */
@Immutable
public final class ChangeAuthorisationRolesFilterRequest {
    private final String filter;
    private final Set<String> rolesToRemove;
    private final Set<String> rolesToAdd;

    /**
     * Holds the given sets as they are. The class defines no equals or hashCode, so two requests
     * with the same contents are still unequal.
     */
    public ChangeAuthorisationRolesFilterRequest(String filter, Set<String> rolesToRemove, Set<String> rolesToAdd) {
        this.filter = filter;
        this.rolesToRemove = rolesToRemove;
        this.rolesToAdd = rolesToAdd;
    }

    public String getFilter() {
        return filter;
    }

    public Set<String> getRolesToRemove() {
        return rolesToRemove;
    }

    public Set<String> getRolesToAdd() {
        return rolesToAdd;
    }

    @Override
    public String toString() {
        return "ChangeAuthorisationRolesFilterRequest [" + filter + ", remove=" + rolesToRemove
            + ", add=" + rolesToAdd + "]";
    }
}
