/*
 * Encodes a properties result as nothing but its string map, using the AbstractSerialiser map
 * helpers for both read and write, so no other field comes before or after it.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SetSessionPropertiesResult}: the property map.
 */
@CommandSerialiser(spec = "set-session-properties-result", valueType = SetSessionPropertiesResult.class)
@Immutable
public final class SetSessionPropertiesResultSerialiser extends AbstractSerialiser<SetSessionPropertiesResult> {

    @Override
    protected SetSessionPropertiesResult readUnchecked(InputStream in) throws IOException {
        // The map is the only field, so this one read consumes the whole message.
        return new SetSessionPropertiesResult(readStringMap(in));
    }

    @Override
    public void write(OutputStream out, SetSessionPropertiesResult result) {
        writeStringMap(out, result.getAllProperties());
    }
}
