/*
 * Collects branch mappings in insertion order and turns them into a BranchMappingTableImpl for a
 * given session tree branch. create passes a copy of the list, so later addBranchMapping or reset
 * calls leave tables already created unchanged and the builder can be reused. addBranchMapping and
 * reset return the builder for chaining.
 */
package com.dortaria.diffusion.sessiontrees;

import com.dortaria.diffusion.client.features.control.topics.SessionTrees;

import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.NotThreadSafe;

/**
 * A builder for immutable BranchMappingTable objects.
 *
 */
@NotThreadSafe
public final class BranchMappingTableBuilder implements SessionTrees.BranchMappingTable.Builder {
    private final List<SessionTrees.BranchMapping> mappings = new ArrayList<>();

    @Override
    public SessionTrees.BranchMappingTable.Builder addBranchMapping(String sessionFilter, String topicTreeBranch) {
        mappings.add(new BranchMappingImpl(sessionFilter, topicTreeBranch));

        return this;
    }

    @Override
    public SessionTrees.BranchMappingTable create(String sessionTreeBranch) {
        return new BranchMappingTableImpl(sessionTreeBranch, new ArrayList<>(mappings));
    }

    @Override
    public SessionTrees.BranchMappingTable.Builder reset() {
        mappings.clear();

        return this;
    }
}
