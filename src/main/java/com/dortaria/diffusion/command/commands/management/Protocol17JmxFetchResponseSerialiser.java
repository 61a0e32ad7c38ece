/*
 * Protocol 17 form of a JmxFetchResponse, holding one unlabelled byte array instead of a
 * per-server map.
 */
package com.dortaria.diffusion.command.commands.management;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link JmxFetchResponse} in protocol 17.
 */
@Immutable
@CommandSerialiser(spec = "protocol17-jmx-fetch-response", valueType = JmxFetchResponse.class)
public final class Protocol17JmxFetchResponseSerialiser extends AbstractSerialiser<JmxFetchResponse> {

  @Override
  protected JmxFetchResponse readUnchecked(InputStream in) throws IOException {
    JmxFetchResponse jmxResponse = new JmxFetchResponse();
    byte[] byteArray = EncodedDataCodec.readByteArray(in);
    // The wire form names no server, so the single result is stored under the fixed key UNKNOWN,
    // giving the one-entry map that getUniqueValue requires.
    jmxResponse.put("UNKNOWN", IBytesUtils.wrap(byteArray));
    return jmxResponse;
  }

  @Override
  public void write(OutputStream out, JmxFetchResponse value) {
    // getUniqueValue throws IllegalStateException unless the map has exactly one entry, and
    // rethrows a stored error as ErrorReasonException, so multi-server or error responses cannot
    // be written here.
    EncodedDataCodec.writeByteArray(out, IBytesUtils.toByteArray(value.getUniqueValue()));
  }

}
