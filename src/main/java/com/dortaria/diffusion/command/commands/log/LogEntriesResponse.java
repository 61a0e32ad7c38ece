package com.dortaria.diffusion.command.commands.log;

import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.java7.Java7;

import net.jcip.annotations.Immutable;

/**
 * Represents a response to a request for a range of log entries.
 */
@Immutable
public final class LogEntriesResponse {

  private final long firstEntry;
  private final long entryCount;
  /**
   * Only some protocols carry this. Protocol 15 reads set it to -1, and protocol 15 writes drop
   * it.
   */
  private final long fileId;
  private final long maxEntriesAvailable;
  private final long firstLineNumber;
  /**
   * Must not be null, because equals, hashCode and toString use it without a check.
   */
  private final IBytes entries;

  /**
   * Constructor.
   *
   * @param firstEntry
   *          The index of the first entry returned.
   * @param entryCount
   *          The number of entries.
   * @param fileId
   *          The log file id.
   * @param maxEntriesAvailable
   *          The maximum number of entries available.
   * @param firstLineNumber
   *          The line number of the first entry in the result.
   * @param entries
   *          The returned log entries.
   */
  public LogEntriesResponse(
    long firstEntry,
    long entryCount,
    long fileId,
    long maxEntriesAvailable,
    long firstLineNumber,
    IBytes entries) {
    this.firstEntry = firstEntry;
    this.entryCount = entryCount;
    this.fileId = fileId;
    this.maxEntriesAvailable = maxEntriesAvailable;
    this.firstLineNumber = firstLineNumber;
    this.entries = entries;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (LogEntriesResponse.class != obj.getClass()) {
      return false;
    }
    LogEntriesResponse other = (LogEntriesResponse) obj;
    // Every field, including fileId, takes part in equality. A protocol 15 response with fileId -1
    // therefore never equals one that has a real file id.
    if ((firstEntry != other.firstEntry) ||
      (entryCount != other.entryCount) ||
      (fileId != other.fileId) ||
      (maxEntriesAvailable != other.maxEntriesAvailable) ||
      (firstLineNumber != other.firstLineNumber) ||
      !entries.equals(other.entries)) {
      return false;
    }
    return true;
  }

  /**
   * @return the requested entry data.
   */
  public IBytes getEntries() {
    return entries;
  }

  /**
   * @return the number of entries.
   */
  public long getEntryCount() {
    return entryCount;
  }

  /**
   * @return the log file id.
   */
  public long getFileId() {
    return fileId;
  }

  /**
   * @return the index of the first entry.
   */
  public long getFirstEntry() {
    return firstEntry;
  }

  /**
   * @return the line number of the first entry.
   */
  public long getFirstLineNumber() {
    return firstLineNumber;
  }

  /**
   * @return the maximum number of entries available.
   */
  public long getMaxEntriesAvailable() {
    return maxEntriesAvailable;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    int result = 0;
    // Only fields that equals compares are used, so equal responses hash alike.
    result = (31 * result) + Java7.longHashCode(firstEntry);
    result = (31 * result) + Java7.longHashCode(entryCount);
    result = (31 * result) + Java7.longHashCode(fileId);
    result = (31 * result) + Java7.longHashCode(maxEntriesAvailable);
    result = (31 * result) + Java7.longHashCode(firstLineNumber);
    result = (31 * result) + Java7.longHashCode(entryCount);
    return (31 * result) + entries.hashCode();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // The initial capacity only sizes the buffer. Longer output still grows it.
    StringBuilder s = new StringBuilder(128);
    s.append("LogEntriesResponse [firstEntry=");
    s.append(firstEntry);
    s.append(", entryCount=");
    s.append(entryCount);
    s.append(", fileId=");
    s.append(fileId);
    s.append(", maxEntriesAvailable=");
    s.append(maxEntriesAvailable);
    s.append(", firstLineNumber=");
    s.append(firstLineNumber);
    s.append(", entries=");
    // Entries are appended as hex through IBytes, not through their own toString.
    entries.appendHex(s, 8);
    s.append(']');
    return s.toString();
  }

}
