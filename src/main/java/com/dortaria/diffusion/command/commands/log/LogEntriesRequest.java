package com.dortaria.diffusion.command.commands.log;

import com.dortaria.diffusion.java7.Java7;

import net.jcip.annotations.Immutable;

/**
 * Represents a request for a range of log entries.
 */
@Immutable
public final class LogEntriesRequest {

  /**
   * Both values are stored as given. No range check is made, so zero or negative values pass
   * through unchanged.
   */
  private final long firstEntry;
  private final long entryCount;

  /**
   * Constructor.
   *
   * @param firstEntry
   *          The index of the first entry to fetch.
   * @param entryCount
   *          The number of entries to fetch.
   */
  public LogEntriesRequest(long firstEntry, long entryCount) {
    this.firstEntry = firstEntry;
    this.entryCount = entryCount;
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
    // This is an exact class match. Because the class is final it behaves like instanceof, and
    // null is already handled above.
    if (LogEntriesRequest.class != obj.getClass()) {
      return false;
    }
    LogEntriesRequest other = (LogEntriesRequest) obj;
    if ((firstEntry != other.firstEntry) || (entryCount != other.entryCount)) {
      return false;
    }
    return true;
  }

  /**
   * @return the number of entries to fetch.
   */
  public long getEntryCount() {
    return entryCount;
  }

  /**
   * @return the index of the first entry to fetch.
   */
  public long getFirstEntry() {
    return firstEntry;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    int result = 0;
    // Combines the same two fields that equals compares, so equal requests always hash alike.
    result = (31 * result) + Java7.longHashCode(firstEntry);
    return (31 * result) + Java7.longHashCode(entryCount);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder s = new StringBuilder(48);
    s.append("LogEntriesRequest [firstEntry=");
    s.append(firstEntry);
    s.append(", entryCount=");
    s.append(entryCount);
    s.append(']');
    return s.toString();
  }

}
