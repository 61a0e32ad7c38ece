/*
 * Converts a LogEntriesRequest to and from its wire form, which is two 64-bit values: the first
 * entry index, then the entry count. Reading and writing must keep this field order, because
 * nothing in the stream marks which value is which.
 */
package com.dortaria.diffusion.command.commands.log;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link LogEntriesRequest}.
 */
@Immutable
@CommandSerialiser(spec = "log-entries-fetch-request", valueType = LogEntriesRequest.class)
public final class LogEntriesRequestSerialiser extends AbstractSerialiser<LogEntriesRequest> {

  /**
   * {@inheritDoc}
   */
  @Override
  @SuppressWarnings("boxing")
  protected LogEntriesRequest readUnchecked(InputStream in) throws IOException {
    // The index comes first in the stream, so swapping these two reads would silently exchange
    // index and count.
    long firstEntry = EncodedDataCodec.readInt64(in);
    long entryCount = EncodedDataCodec.readInt64(in);
    return new LogEntriesRequest(firstEntry, entryCount);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void write(OutputStream out, LogEntriesRequest value) {
    EncodedDataCodec.writeInt64(out, value.getFirstEntry());
    EncodedDataCodec.writeInt64(out, value.getEntryCount());
  }

}
