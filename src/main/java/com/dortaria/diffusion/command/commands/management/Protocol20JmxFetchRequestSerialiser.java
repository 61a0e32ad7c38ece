/*
 * Protocol 20 form of a JmxFetchRequest: the object name list followed by a boolean clustered
 * flag, so unlike protocol 17 a request can ask for cluster-wide data.
 */
package com.dortaria.diffusion.command.commands.management;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link JmxFetchRequest} in protocol 20.
 */
@Immutable
@CommandSerialiser(spec = "protocol20-jmx-fetch-request", valueType = JmxFetchRequest.class)
public final class Protocol20JmxFetchRequestSerialiser extends AbstractSerialiser<JmxFetchRequest> {

  @Override
  protected JmxFetchRequest readUnchecked(InputStream in) throws IOException {
    List<String> path = readStrings(in);
    // The flag follows the names; write emits them in the same order, and reading them the other
    // way round would misparse the stream.
    boolean clustered = EncodedDataCodec.readBoolean(in);
    return new JmxFetchRequest(path, clustered);
  }

  @Override
  public void write(OutputStream out, JmxFetchRequest value) {
    writeStrings(out, value.getObjectNames());
    EncodedDataCodec.writeBoolean(out, value.isClustered());
  }

}
