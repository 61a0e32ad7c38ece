/*
 * Encodes a GetTopicViewResult as an option byte, 0 for a missing view and 1 for a present one.
 * When the byte is 1, the view's name, specification and roles follow. readUnchecked returns the
 * shared NO_SUCH_VIEW constant for 0 and builds a new TopicViewImpl for 1. write chooses its
 * branch by checking whether the result is that same constant.
 */
package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.client.features.control.topics.views.TopicView;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Serialiser for GetTopicViewResult
 *
 */
@CommandSerialiser(
    spec = "get-topic-view-result",
    valueType = GetTopicViewResult.class
)
public final class GetTopicViewResultSerialiser extends AbstractSerialiser<GetTopicViewResult> {

    private TopicView readView(InputStream stream) throws IOException {
        String name = EncodedDataCodec.readString(stream);
        String specification = EncodedDataCodec.readString(stream);
        // The roles go into a fresh HashSet, so any repeated role strings on the wire collapse to
        // one.
        Set<String> roles = new HashSet<>(readStrings(stream));

        return new TopicViewImpl(name, specification, roles);
    }

    @Override
    protected GetTopicViewResult readUnchecked(InputStream stream) throws IOException {
        byte okay = EncodedDataCodec.readByte(stream);

        if (okay == 1) {
            return new GetTopicViewResult(readView(stream));
        } else if (okay == 0) {
            // Returning the constant rather than a new instance keeps write's identity test
            // working for decoded values.
            return GetTopicViewResult.NO_SUCH_VIEW;
        }

        // Any other byte, such as 2, is treated as invalid input and raises an IOException.
        throw new IOException("Invalid option byte " + okay);
    }

    /**
     * Write result to stream
     */
    @Override
    public void write(OutputStream stream, GetTopicViewResult result) {
        // This is a reference comparison, so only the NO_SUCH_VIEW constant itself is written as
        // the missing marker.
        if (result == GetTopicViewResult.NO_SUCH_VIEW) {
            EncodedDataCodec.writeByte(stream, (byte) 0);
            return;
        }

        final TopicView view = result.getView();
        // The option byte must come before the view fields so the reader can choose its branch.
        EncodedDataCodec.writeByte(stream, (byte) 1);
        EncodedDataCodec.writeString(stream, view.getName());
        EncodedDataCodec.writeString(stream, view.getSpecification());
        writeStrings(stream, view.getRoles());
    }
}
