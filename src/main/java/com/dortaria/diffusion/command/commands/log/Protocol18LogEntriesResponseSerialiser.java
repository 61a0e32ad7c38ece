/*
 * Protocol 18 form of a LogEntriesResponse: the layout the shared base class handles, followed by
 * one extra 64-bit file id. The base read consumes the common fields and then calls completeRead,
 * which takes the trailing id from the same stream.
 */
package com.dortaria.diffusion.command.commands.log;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link LogEntriesResponse} for protocol 18.
 */
@Immutable
@CommandSerialiser(spec = "protocol18-log-entries-fetch-response", valueType = LogEntriesResponse.class)
public final class Protocol18LogEntriesResponseSerialiser extends AbstractLogEntriesResponseSerialiser {

  @SuppressWarnings("boxing")
  @Override
  protected LogEntriesResponse completeRead(
    InputStream in,
    long firstEntry,
    long entryCount,
    long maxEntriesAvailable,
    long firstLineNumber,
    IBytes entries) throws IOException {
    // The file id is the last field, read after the base class has consumed the entry bytes; this
    // matches write, which appends it after super.write.
    long fileId = EncodedDataCodec.readInt64(in);
    return
      new LogEntriesResponse(
        firstEntry,
        entryCount,
        fileId,
        maxEntriesAvailable,
        firstLineNumber,
        entries);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void write(OutputStream out, LogEntriesResponse value) {
    super.write(out, value);
    EncodedDataCodec.writeInt64(out, value.getFileId());
  }
}
