/*
 * Protocol 17 form of a JmxFetchRequest, carrying only the list of object names through the base
 * class string-list helpers.
 */
package com.dortaria.diffusion.command.commands.management;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link JmxFetchRequest} in protocol 17.
 */
@Immutable
@CommandSerialiser(spec = "protocol17-jmx-fetch-request", valueType = JmxFetchRequest.class)
public final class Protocol17JmxFetchRequestSerialiser extends AbstractSerialiser<JmxFetchRequest> {

  @Override
  protected JmxFetchRequest readUnchecked(InputStream in) throws IOException {
    List<String> path = readStrings(in);
    // This form has no clustered flag, so every request read here is non-clustered, and write
    // drops the flag even when it is true.
    return new JmxFetchRequest(path, false);
  }

  @Override
  public void write(OutputStream out, JmxFetchRequest value) {
    writeStrings(out, value.getObjectNames());
  }

}
