/*
 * Pairs a session tree branch with an ordered list of branch mappings. equals accepts any
 * SessionTrees.BranchMappingTable and compares the branch string and the list with List.equals.
 * Because list equality depends on order, the same mappings in a different order make the tables
 * unequal.
 */
package com.dortaria.diffusion.sessiontrees;

import com.dortaria.diffusion.client.features.control.topics.SessionTrees;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Concrete implementation of mappings for branches in the session topic trees of a client.
 *
 */
@Immutable
final public class BranchMappingTableImpl implements SessionTrees.BranchMappingTable {
    private final String sessionTreeBranch;
    private final List<SessionTrees.BranchMapping> branchMappings;

    /**
     * Constructor for the mapping table.
     *
     * @param sessionTreeBranch
     * @param mappings
     */
    public BranchMappingTableImpl(String sessionTreeBranch, List<SessionTrees.BranchMapping> mappings) {
        this.sessionTreeBranch = sessionTreeBranch;
        // The list is stored as passed rather than copied, so later changes the caller makes to it
        // show through getBranchMappings and affect equals and hashCode.
        this.branchMappings = mappings;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;    // quick short-circuit
        }

        if (!(obj instanceof SessionTrees.BranchMappingTable)) {
            return false;
        }

        SessionTrees.BranchMappingTable other = (SessionTrees.BranchMappingTable) obj;

        return  sessionTreeBranch.equals(other.getSessionTreeBranch()) &&
                branchMappings.equals(other.getBranchMappings());
    }

    @Override
    public List<SessionTrees.BranchMapping> getBranchMappings() {
        return branchMappings;
    }

    @Override
    public String getSessionTreeBranch() {
        return sessionTreeBranch;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        int result = sessionTreeBranch.hashCode();

        return 31 * result + branchMappings.hashCode();
    }

    @Override
    public String toString() {
        // e.g. [a -> [[f -> b]]] for one mapping, since the list's toString uses each mapping's
        // bracketed form.
        return '[' + sessionTreeBranch + " -> " + branchMappings + ']';
    }
}
