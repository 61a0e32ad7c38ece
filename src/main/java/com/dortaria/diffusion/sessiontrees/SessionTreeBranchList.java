package com.dortaria.diffusion.sessiontrees;

import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.NotThreadSafe;

/**
 * The session tree branches that have branch mapping tables.
 */
@NotThreadSafe
public final class SessionTreeBranchList extends ArrayList<String> {

    private static final long serialVersionUID = 3126389024478153286L;

    /**
     * Constructor.
     *
     * @param branches the branches
     */
    public SessionTreeBranchList(List<String> branches) {
        super(branches);
    }
}
