/*
 * Encodes a SessionFilterAndTopicSelector as two strings in a row, and decodes them back in the
 * same order.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionFilterAndTopicSelector}: the filter, then the selector expression.
 */
@CommandSerialiser(spec = "session-filter-and-topic-selector", valueType = SessionFilterAndTopicSelector.class)
@Immutable
public final class SessionFilterAndTopicSelectorSerialiser extends AbstractSerialiser<SessionFilterAndTopicSelector> {

    @Override
    protected SessionFilterAndTopicSelector readUnchecked(InputStream in) throws IOException {
        // Arguments are evaluated left to right, so the first readString yields the filter and the
        // second yields the selector. Swapping them would exchange the two values on decode.
        return new SessionFilterAndTopicSelector(EncodedDataCodec.readString(in), EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, SessionFilterAndTopicSelector value) {
        // The filter is written first, as readUnchecked expects.
        EncodedDataCodec.writeString(out, value.getFilter());
        EncodedDataCodec.writeString(out, value.getSelector());
    }
}
