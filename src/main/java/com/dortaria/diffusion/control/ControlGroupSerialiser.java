/*
 * Converts a ControlGroup to and from its wire form, which is only its name as one encoded string.
 */
package com.dortaria.diffusion.control;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link ControlGroup}.
 *
 *
 */
@CommandSerialiser(
    valueType = ControlGroup.class,
    spec = "control-group"
    )
public final class ControlGroupSerialiser extends
    AbstractSerialiser<ControlGroup> {

    /**
     * Constructor.
     */
    public ControlGroupSerialiser() {
        // Do nothing
    }

    /**
     * Reads exactly one string to mirror write, so the two methods must change together.
     */
    @Override
    protected ControlGroup readUnchecked(InputStream inputStream)
        throws IOException {
        String name = EncodedDataCodec.readString(inputStream);
        return new ControlGroup(name);
    }

    @Override
    public void write(OutputStream outputStream, ControlGroup obj) {
        // The name is the group's entire encoding, and the registration parameter serialisers
        // embed it after the service id.
        EncodedDataCodec.writeString(outputStream, obj.getName());
    }
}
