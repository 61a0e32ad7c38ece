/*
 * Holds one session filter and topic tree branch pair as an immutable value. equals accepts any
 * SessionTrees.BranchMapping whose two strings match, not only this class, and hashCode combines
 * the same two strings.
 */
package com.dortaria.diffusion.sessiontrees;

import com.dortaria.diffusion.client.features.control.topics.SessionTrees;

import net.jcip.annotations.Immutable;

/**
 * Implementation for {@link SessionTrees.BranchMapping}
 *
 */
@Immutable
public class BranchMappingImpl implements SessionTrees.BranchMapping {
    private final String sessionFilter;
    private final String topicTreeBranch;
    /**
     * Constructor.
     *
     * @param sessionFilter
     * @param topicTreeBranch
     */
    public BranchMappingImpl(String sessionFilter, String topicTreeBranch) {
        this.sessionFilter = sessionFilter;
        this.topicTreeBranch = topicTreeBranch;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true; // quick short-circuit
        }

        if (!(obj instanceof SessionTrees.BranchMapping)) {
            return false;
        }

        SessionTrees.BranchMapping other = (SessionTrees.BranchMapping) obj;

        // Both fields are dereferenced here and in hashCode, so a mapping built with a null string
        // throws NullPointerException from these methods.
        return sessionFilter.equals(other.getSessionFilter()) &&
            topicTreeBranch.equals(other.getTopicTreeBranch());
    }

    @Override
    public final String getSessionFilter() {
        return sessionFilter;
    }

    @Override
    public final String getTopicTreeBranch() {
        return topicTreeBranch;
    }

    @Override
    public final int hashCode() {
        int result = sessionFilter.hashCode();

        return 31 * result + topicTreeBranch.hashCode();
    }

    @Override
    public final String toString() {
        // Renders as the filter and branch joined by an arrow inside brackets, e.g. [f -> b].
        return '[' + sessionFilter + " -> " + topicTreeBranch + ']';
    }
}
