/*
 * Encodes a SecurityCommandScript as nothing more than its script string, and decodes it by
 * wrapping the string read back.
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
 * Serialiser for {@link SecurityCommandScript}: the script as a string.
 */
@CommandSerialiser(spec = "security-command-script", valueType = SecurityCommandScript.class)
@Immutable
public final class SecurityCommandScriptSerialiser extends AbstractSerialiser<SecurityCommandScript> {

    @Override
    protected SecurityCommandScript readUnchecked(InputStream in) throws IOException {
        // A script round-trips to an equal SecurityCommandScript, since equality depends only on
        // the text.
        return new SecurityCommandScript(EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, SecurityCommandScript script) {
        // The whole script goes out as a single encoded string, with no further prefix added here.
        EncodedDataCodec.writeString(out, script.getScript());
    }
}
