/*
 * Protocol 15 form of a LogEntriesResponse. The shared base class reads and writes the four
 * counters and the entry bytes, and this subclass only builds the result, supplying a file id that
 * this wire form lacks.
 */
package com.dortaria.diffusion.command.commands.log;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.bytes.IBytes;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link LogEntriesResponse} for protocol 15.
 */
@Immutable
@CommandSerialiser(spec = "protocol15-log-entries-fetch-response", valueType = LogEntriesResponse.class)
public final class Protocol15LogEntriesResponseSerialiser extends AbstractLogEntriesResponseSerialiser {

  @SuppressWarnings("boxing")
  @Override
  protected LogEntriesResponse completeRead(
    InputStream in,
    long firstEntry,
    long entryCount,
    long maxEntriesAvailable,
    long firstLineNumber,
    IBytes entries) {
    // This protocol does not carry a file id
    long fileId = -1;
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
    // Delegates unchanged, so the file id is never sent; a response with file id 7 written here
    // reads back with file id -1.
    super.write(out, value);
  }
}
