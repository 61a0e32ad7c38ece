/*
 * Writes a mapping table as its session tree branch string followed by a collection of mappings,
 * each encoded as two strings: session filter, then topic tree branch. readUnchecked reverses this
 * in the same order, rebuilding each entry through readBranchMapping into an ArrayList and
 * wrapping the result in a BranchMappingTableImpl. The stream carries no field names, so the read
 * and write helpers must stay in step.
 */
package com.dortaria.diffusion.sessiontrees;

import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.jcip.annotations.Immutable;

/**
 * A serialiser for the session trees branch mappings.
 *
 */
@CommandSerialiser(
    spec = "branch-mapping-table",
    valueType = SessionTrees.BranchMappingTable.class)
@Immutable
public final class BranchMappingTableSerialiser extends AbstractSerialiser<SessionTrees.BranchMappingTable> {

    /**
     * Reads the filter before the branch, mirroring writeBranchMapping.
     */
    private static SessionTrees.BranchMapping readBranchMapping(InputStream inputStream) throws IOException {
        String sessionFilter = EncodedDataCodec.readString(inputStream);
        String topicTreeBranch = EncodedDataCodec.readString(inputStream);

        return new BranchMappingImpl(sessionFilter, topicTreeBranch);
    }

    private static void writeBranchMapping(OutputStream outputStream, SessionTrees.BranchMapping mapping) {
        EncodedDataCodec.writeString(outputStream, mapping.getSessionFilter());
        EncodedDataCodec.writeString(outputStream, mapping.getTopicTreeBranch());
    }

    @Override
    protected SessionTrees.BranchMappingTable readUnchecked(InputStream inputStream) throws IOException {
        // Java evaluates constructor arguments left to right, so the branch string is read before
        // the collection, matching the order in write.
        return new BranchMappingTableImpl(
            EncodedDataCodec.readString(inputStream),
            AbstractSerialiser.readCollection(inputStream, ArrayList::new, BranchMappingTableSerialiser::readBranchMapping));
    }

    @Override
    public void write(OutputStream outputStream, SessionTrees.BranchMappingTable mappingTable) {
        EncodedDataCodec.writeString(outputStream, mappingTable.getSessionTreeBranch());
        // Reads the mappings through the interface getter, so a table from any BranchMappingTable
        // implementation is encoded the same way.
        AbstractSerialiser.writeCollection(outputStream, BranchMappingTableSerialiser::writeBranchMapping, mappingTable.getBranchMappings());
    }
}
