package com.dortaria.diffusion.command.commands.log;

import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common implementation of the LogEntriesResponse serialiser functionality.
 */
public abstract class AbstractLogEntriesResponseSerialiser extends AbstractSerialiser<LogEntriesResponse> {

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("boxing")
  @Override
  protected LogEntriesResponse readUnchecked(InputStream in) throws IOException {
    // Fields are read in the same order write emits them. Reordering either side breaks the wire
    // format.
    long firstEntry = EncodedDataCodec.readInt64(in);
    long entryCount = EncodedDataCodec.readInt64(in);
    long maxEntriesAvailable = EncodedDataCodec.readInt64(in);
    long firstLineNumber = EncodedDataCodec.readInt64(in);
    // Entries come last among the shared fields, so any extra field a subclass reads follows them.
    IBytes entries = IBytesUtils.wrap(EncodedDataCodec.readByteArray(in));
    // The stream is handed on so the subclass can read any protocol-specific fields that follow.
    return completeRead(in, firstEntry, entryCount, maxEntriesAvailable, firstLineNumber, entries);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void write(OutputStream out, LogEntriesResponse value) {
    EncodedDataCodec.writeInt64(out, value.getFirstEntry());
    EncodedDataCodec.writeInt64(out, value.getEntryCount());
    EncodedDataCodec.writeInt64(out, value.getMaxEntriesAvailable());
    EncodedDataCodec.writeInt64(out, value.getFirstLineNumber());
    // Subclasses that add fields must write them after this call, so they follow the entries as
    // completeRead expects.
    writeIBytes(out, value.getEntries());
  }

  /**
   * Complete the read operation.
   *
   * @param in
   *          Input stream to read.
   * @param firstEntry
   *          The result of EncodedDataCodec.readInt64(in).
   * @param entryCount
   *          The result of EncodedDataCodec.readInt64(in).
   * @param maxEntriesAvailable
   *          The result of EncodedDataCodec.readInt64(in).
   * @param firstLineNumber
   *          The result of EncodedDataCodec.readInt64(in).
   * @param entries
   *          IBytes to hold the entries data.
   * @return the populated response.
   * @throws IOException
   *           If a read or serialisation operation fails.
   */
  protected abstract LogEntriesResponse completeRead(
    InputStream in,
    long firstEntry,
    long entryCount,
    long maxEntriesAvailable,
    long firstLineNumber,
    IBytes entries) throws IOException;

  /**
   * Writes the byte count as a 32-bit value and then the raw bytes, so a reader knows where the
   * entries end.
   */
  private static void writeIBytes(OutputStream out, IBytes bytes) {
    EncodedDataCodec.writeInt32(out, bytes.length());
    bytes.copyTo(out);
  }

}
