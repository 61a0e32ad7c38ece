/*
 * Protocol 20 form of a JmxFetchResponse: a map from server identity string to a per-server
 * outcome, which is either JMX data bytes or an error reason. The base class map helpers walk the
 * entries, calling readResultWrapper and writeResultWrapper for each value, and the injected
 * ErrorReasonSerialiser encodes the error case.
 */
package com.dortaria.diffusion.command.commands.management;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.command.commands.management.JmxFetchResponse.JmxResultWrapper;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.types.ErrorReasonSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link JmxFetchResponse} in protocol 20.
 */
@Immutable
@CommandSerialiser(spec = "protocol20-jmx-fetch-response", valueType = JmxFetchResponse.class)
public final class Protocol20JmxFetchResponseSerialiser extends AbstractSerialiser<JmxFetchResponse> {

  private final ErrorReasonSerialiser errorReasonSerialiser;

  public Protocol20JmxFetchResponseSerialiser(ErrorReasonSerialiser errorReasonSerialiser) {
    this.errorReasonSerialiser = errorReasonSerialiser;
  }

  /**
   * Reads one outcome: a flag byte, then either an error reason decoded by the injected serialiser
   * or a byte array wrapped as IBytes.
   */
  protected JmxResultWrapper readResultWrapper(InputStream in)
    throws IOException {

    byte resultType = EncodedDataCodec.readByte(in);

    // Any nonzero flag byte, not just 1, is read as an error; only 0 selects the data branch.
    if (resultType != 0) {
      return new JmxResultWrapper(errorReasonSerialiser.read(in));
    } else {
      return new JmxResultWrapper(IBytesUtils.wrap(EncodedDataCodec.readByteArray(in)));
    }
  }

  protected void writeResultWrapper(OutputStream out, JmxResultWrapper wrapper) {
    // A leading byte flags a result (0) or an error (1)
    if (wrapper.hasResult()) {
      EncodedDataCodec.writeByte(out, (byte) 0);
      EncodedDataCodec.writeByteArray(out, IBytesUtils.toByteArray(wrapper.getBytes()));
    } else {
      EncodedDataCodec.writeByte(out, (byte) 1);
      errorReasonSerialiser.write(out, wrapper.getErrorReason());
    }
  }

  @Override
  protected JmxFetchResponse readUnchecked(InputStream in) throws IOException {
    Map<String, JmxResultWrapper> result =
      readMap(in, EncodedDataCodec::readString, this::readResultWrapper);
    // The map from readMap is used as the response's own map, so put calls on the result change it
    // directly.
    return new JmxFetchResponse(result);
  }

  @Override
  public void write(OutputStream out, JmxFetchResponse value) {
    // Keys are written as strings, and each value goes through writeResultWrapper, so
    // readUnchecked must pair the same string reader with readResultWrapper.
    writeMap(
      out,
      EncodedDataCodec::writeString,
      this::writeResultWrapper,
      value.getMap());
  }

}
