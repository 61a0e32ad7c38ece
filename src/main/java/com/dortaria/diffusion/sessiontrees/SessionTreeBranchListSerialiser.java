/*
 * Encodes a list of session tree branches as a sequence of strings with
 * AbstractSerialiser.writeStrings. It decodes the list with readStrings and wraps the result in a
 * new SessionTreeBranchList.
 */
package com.dortaria.diffusion.sessiontrees;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A serialiser for lists of session tree branches.
 *
 */

@CommandSerialiser(
    spec = "session-tree-branch-list",
    valueType = SessionTreeBranchList.class)
@Immutable
public final class SessionTreeBranchListSerialiser extends AbstractSerialiser<SessionTreeBranchList> {
    @Override
    protected SessionTreeBranchList readUnchecked(InputStream inputStream) throws IOException {
        return new SessionTreeBranchList(AbstractSerialiser.readStrings(inputStream));
    }

    @Override
    public void write(OutputStream outputStream, SessionTreeBranchList list) {
        // writeStrings takes the list directly, with no conversion step.
        AbstractSerialiser.writeStrings(outputStream, list);
    }
}
