/*
 * Writes a NamedTopicViewSpecification as two encoded strings, its name and then its
 * specification, and reads them back in the same order to build a new instance.
 */
package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for named topic view specifications
 *
 */
@CommandSerialiser(
    spec = "named-topic-view-specification",
    valueType = NamedTopicViewSpecification.class
)
public final class NamedTopicViewSpecificationSerialiser extends AbstractSerialiser<NamedTopicViewSpecification> {

    @Override
    protected NamedTopicViewSpecification readUnchecked(InputStream stream) throws IOException {
        final String name = EncodedDataCodec.readString(stream);
        // The name is read before the specification. Because both are plain strings, reversing the
        // order on either side would silently swap the two fields.
        final String specification = EncodedDataCodec.readString(stream);
        return new NamedTopicViewSpecification(name, specification);
    }

    @Override
    public void write(OutputStream stream, NamedTopicViewSpecification value) {
        EncodedDataCodec.writeString(stream, value.getName());
        EncodedDataCodec.writeString(stream, value.getSpecification());
    }
}
