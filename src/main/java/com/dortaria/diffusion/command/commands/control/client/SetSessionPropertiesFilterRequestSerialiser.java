/*
 * Encodes a filter-wide session properties request as three fields in fixed order: the filter
 * string, the overwrite map and the remove list. readUnchecked decodes them in that order using
 * the map and list helpers from AbstractSerialiser.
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
 * Serialiser for {@link SetSessionPropertiesFilterRequest}: the filter, the properties to set,
 * then the names of the properties to remove.
 */
@CommandSerialiser(spec = "set-session-properties-filter-request", valueType = SetSessionPropertiesFilterRequest.class)
@Immutable
public final class SetSessionPropertiesFilterRequestSerialiser extends AbstractSerialiser<SetSessionPropertiesFilterRequest> {

    @Override
    protected SetSessionPropertiesFilterRequest readUnchecked(InputStream in) throws IOException {
        // Arguments are evaluated left to right, which makes the reads happen as filter, map, then
        // list, mirroring write.
        return new SetSessionPropertiesFilterRequest(EncodedDataCodec.readString(in), readStringMap(in), readStrings(in));
    }

    @Override
    public void write(OutputStream out, SetSessionPropertiesFilterRequest request) {
        EncodedDataCodec.writeString(out, request.getFilter());
        writeStringMap(out, request.getOverwrite());
        // Last field written, so it must also be the last one read.
        writeStrings(out, request.getRemove());
    }
}
