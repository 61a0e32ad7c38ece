package com.dortaria.diffusion.client.features.control.topics;

import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionException;

import java.util.List;

import java8.util.concurrent.CompletableFuture;

/**
 * Map the paths of session trees to branches of the topic tree, differently for different
 * sessions.
 */
public interface SessionTrees extends Feature {

    /**
     * @param table the table to put; replaces the table of its session tree branch
     * @return a future completed when the server has the table
     */
    CompletableFuture<Void> putBranchMappingTable(BranchMappingTable table);

    /**
     * @return the session tree branches that have tables
     */
    CompletableFuture<List<String>> listSessionTreeBranchesWithMappings();

    /**
     * @param sessionTreeBranch a session tree branch
     * @return its table
     */
    CompletableFuture<BranchMappingTable> getBranchMappingTable(String sessionTreeBranch);

    /**
     * The branch mappings of one session tree branch, in order.
     */
    interface BranchMappingTable {

        String getSessionTreeBranch();

        List<BranchMapping> getBranchMappings();

        /**
         * Builds tables.
         */
        interface Builder {

            Builder addBranchMapping(String sessionFilter, String topicTreeBranch);

            Builder reset();

            BranchMappingTable create(String sessionTreeBranch);
        }
    }

    /**
     * The sessions a filter selects see the session tree branch as this topic tree branch.
     */
    interface BranchMapping {

        String getSessionFilter();

        String getTopicTreeBranch();
    }

    /**
     * The server rejected a branch mapping table.
     */
    final class InvalidBranchMappingException extends SessionException {

        private static final long serialVersionUID = -5380372893040615453L;

        public InvalidBranchMappingException(String message) {
            super(message);
        }
    }
}
