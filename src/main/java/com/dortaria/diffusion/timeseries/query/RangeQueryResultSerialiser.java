/*
 * Encodes a range query result compactly as the data type name, the selected count, then a counted
 * list of typed entries. The writer first folds all events into Minimums, which hold the smallest
 * sequence and timestamp over each event and its original and the authors seen more than once. It
 * then writes one author-encoding entry per repeat author, one metadata-offsets entry and one
 * entry per event, with sequence and timestamp written as deltas from those offsets. The reader
 * handles entries in stream order, keeping offsets and author codes as local state, so they apply
 * only to entries after them.
 */
package com.dortaria.diffusion.timeseries.query;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.collections.ImmutableSortedSet;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.java7.Streams;
import com.dortaria.diffusion.timeseries.event.EventImpl;
import com.dortaria.diffusion.timeseries.event.EventMetadataImpl;
import com.dortaria.diffusion.utils.CharsetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Time series range query result serialisation.
 *
 */
@CommandSerialiser(spec = "range-query-result", valueType = RangeQueryResult.class)
@Immutable
public class RangeQueryResultSerialiser extends AbstractSerialiser<RangeQueryResult> {

  // Entry types:
  /**
   * An original event with its metadata encoded in full.
   */
  private static final byte ORIGINAL_EVENT = (byte) 0;

  /**
   * An edit event with its metadata encoded in full (for the original event).
   */
  private static final byte EDIT_EVENT = (byte) 1;

  /**
   * Offsets for deltas of all metadata.
   */
  private static final byte METADATA_OFFSETS = (byte) 2;

  /**
   * An author having a short code and its full encoding.
   */
  private static final byte AUTHOR_ENCODING = (byte) 3;


  /**
   * Immutable fold state for the writer: the smallest sequence and timestamp so far, every author
   * seen, and the authors seen at least twice. Each step returns this same instance when nothing
   * changed.
   */
  @Immutable
  private static final class Minimums {

    /**
     * Starting value for the fold: Offsets.IDENTITY and two empty author sets, so the first event
     * sets every field.
     */
    private static final Minimums IDENTITY =
        new Minimums(Offsets.IDENTITY, ImmutableSortedSet.empty(), ImmutableSortedSet.empty());

    private final Offsets offsets;

    private final ImmutableSortedSet<String> authors;

    private final ImmutableSortedSet<String> repeatAuthors;

    Minimums(
        Offsets offsets,
        ImmutableSortedSet<String> authors,
        ImmutableSortedSet<String> repeatAuthors) {

      this.offsets = offsets;
      this.authors = authors;
      this.repeatAuthors = repeatAuthors;
    }

    /**
     * Folds one event in: offsets take the minimum over the event and its original, and both
     * authors are recorded, so an author on both an event and its original counts as a repeat.
     */
    Minimums accumulateMinimums(TimeSeries.Event<?> event) {
      return withOffsets(offsets.accumulateMinimums(event))
          .withAuthor(event.author())
          .withAuthor(event.originalEvent().author());
    }

    Offsets offsets() {
      return offsets;
    }

    ImmutableSortedSet<String> repeatAuthors() {
      return repeatAuthors;
    }

    Minimums withAuthor(String candidate) {
      ImmutableSortedSet<String> a = authors.with(candidate);
      // The code takes an unchanged instance from with() to mean the candidate was already
      // present; a second sighting moves it into repeatAuthors and later sightings change nothing.
      if (a == authors) {
        // Already seen once, so it is a repeat author
        ImmutableSortedSet<String> r = repeatAuthors.with(candidate);
        if (r == repeatAuthors) {
          return this;
        }
        return new Minimums(offsets, a, r);
      }
      return new Minimums(offsets, a, repeatAuthors);
    }

    Minimums withOffsets(Offsets newOffsets) {
      if (newOffsets.equals(offsets)) {
        return this;
      }
      return new Minimums(newOffsets, authors, repeatAuthors);
    }

  }


  @Immutable
  private static final class Offsets {

    /**
     * Long.MAX_VALUE for both fields so the first Math.min takes the event's values.
     */
    private static final Offsets IDENTITY = new Offsets(Long.MAX_VALUE, Long.MAX_VALUE);

    private final long sequence;

    private final long timestamp;

    Offsets(long sequence, long timestamp) {
      this.sequence = sequence;
      this.timestamp = timestamp;
    }

    /**
     * Takes the smaller of the current, event and original values; e.g. current (7, 500) with
     * event sequence 9, timestamp 400 and original sequence 3, timestamp 450 gives (3, 400).
     */
    Offsets accumulateMinimums(TimeSeries.Event<?> event) {
      TimeSeries.EventMetadata original = event.originalEvent();
      return with(
          Math.min(sequence, Math.min(event.sequence(), original.sequence())),
          Math.min(timestamp, Math.min(event.timestamp(), original.timestamp())));
    }

    long sequence() {
      return sequence;
    }

    long timestamp() {
      return timestamp;
    }

    Offsets with(long newSequence, long newTimestamp) {
      if (newSequence == sequence && newTimestamp == timestamp) {
        return this;
      }
      return new Offsets(newSequence, newTimestamp);
    }

  }


  private final DataTypes dataTypes;

  /**
   * Constructor.
   */
  public RangeQueryResultSerialiser(DataTypes dataTypes) {
    this.dataTypes = dataTypes;
  }

  /**
   * Adds two longs and reports overflow as an IOException wrapping ArithmeticException. Overflow
   * happened exactly when the result's sign differs from both operands: MAX_VALUE + 1 gives
   * MIN_VALUE, both XORs are negative, so the AND is negative.
   */
  private static long addExactIO(long a, long b) throws IOException {
    long r = a + b;
    if (((a ^ r) & (b ^ r)) < 0) {
      throw new IOException(new ArithmeticException("long overflow"));
    }
    return r;
  }

  /**
   * Folds every event, from Minimums.IDENTITY, into the offsets and repeat-author set the writer
   * uses; write calls it only with a non-empty list, so the offsets are real minimums.
   */
  private static Minimums calculateMinimums(List<TimeSeries.Event<IBytes>> events) {
    return Streams.stream(events).reduce(
        Minimums.IDENTITY,
        Minimums::accumulateMinimums,
        (minimums, minimums1) -> null);
  }

  private static long checkNonNegative(long value, String name) throws IOException {
    if (value < 0) {
      throw new IOException("Negative " + name + ": " + value);
    }
    return value;
  }

  /**
   * Returns the code after the given one in a little-endian count over byte arrays of growing
   * length: [] becomes [0], [0] becomes [1], [-1] carries to [0,0], [-1,0] to [0,1], and [-1,-1]
   * to [0,0,0]. It works on a copy, leaving the argument unchanged, and no code repeats.
   */
  static byte[] nextAuthorCode(byte[] code) {
    byte[] a = Arrays.copyOf(code, code.length);
    for (int i = 0; i < a.length; ++i) {
      if (++a[i] != 0) {
        return a;
      }
    }
    return new byte[a.length + 1];
  }

  /**
   * Records one code-to-author mapping; a later entry with the same code replaces the earlier one.
   */
  private static void readAuthorEncoding(
      InputStream stream,
      Map<IBytes, String> authorEncodings) throws IOException {
    byte[] encoding = EncodedDataCodec.readByteArray(stream);
    String author = EncodedDataCodec.readString(stream);
    authorEncodings.put(IBytesUtils.wrap(encoding), author);
  }

  /**
   * The original's metadata comes first and the current event's second, as write emits them; both
   * use the same offsets and author codes.
   */
  private static EventImpl<IBytes> readEditEvent(
      InputStream stream,
      Offsets offsets,
      Map<IBytes, String> authorEncodings) throws IOException {

    EventMetadataImpl original = readMetadata(stream, offsets, authorEncodings);
    EventMetadataImpl current = readMetadata(stream, offsets, authorEncodings);
    return EventImpl.createEvent(
        current,
        original,
        IBytesUtils.wrap(EncodedDataCodec.readByteArray(stream)));
  }

  private static EventMetadataImpl readMetadata(
      InputStream stream,
      Offsets offsets,
      Map<IBytes, String> authorEncodings) throws IOException {

    // Sequence deltas are added with an overflow check, the timestamp delta with plain long
    // addition; e.g. delta 5 on offset 1000 gives 1005.
    long sequence = addExactIO(EncodedDataCodec.readInt64(stream), offsets.sequence());
    long timestamp = EncodedDataCodec.readInt64(stream) + offsets.timestamp();
    byte[] encoding = EncodedDataCodec.readByteArray(stream);
    // Bytes matching a code from an earlier author-encoding entry give that author; any other
    // bytes are decoded as UTF-8 author text.
    String authorEncoded = authorEncodings.get(IBytesUtils.wrap(encoding));
    String author = authorEncoded != null ? authorEncoded : CharsetUtils.bytesUTF8ToString(encoding);
    return new EventMetadataImpl(sequence, timestamp, author);
  }

  /**
   * Only the sequence offset is checked to be non-negative; the timestamp offset may be any long.
   */
  private static Offsets readMetadataOffsets(InputStream stream) throws IOException {
    return new Offsets(
        checkNonNegative(EncodedDataCodec.readInt64(stream), "offset sequence"),
        EncodedDataCodec.readInt64(stream));
  }

  private static EventImpl<IBytes> readOriginalEvent(
      InputStream stream,
      Offsets offsets,
      Map<IBytes, String> authorEncodings) throws IOException {

    // An original event uses its single metadata as both its current and its original metadata.
    EventMetadataImpl metadata = readMetadata(stream, offsets, authorEncodings);
    return EventImpl.createEvent(
        metadata,
        metadata,
        IBytesUtils.wrap(EncodedDataCodec.readByteArray(stream)));
  }

  /**
   * Assigns codes in the set's sorted order, starting from the empty array, writes one
   * AUTHOR_ENCODING entry for each, and returns the author-to-code map that writeMetadata uses;
   * three repeat authors get [], [0] and [1].
   */
  private static Map<String, byte[]> writeAuthorEncodings(
      OutputStream stream,
      ImmutableSortedSet<String> friends) {

    Map<String, byte[]> codes = new HashMap<>();
    byte[] code = new byte[]{};
    for (String friend : friends) {
      codes.put(friend, code);
      EncodedDataCodec.writeByte(stream, AUTHOR_ENCODING);
      EncodedDataCodec.writeByteArray(stream, code);
      EncodedDataCodec.writeString(stream, friend);
      code = nextAuthorCode(code);
    }
    return codes;
  }

  private static void writeMetadata(
      OutputStream stream,
      TimeSeries.EventMetadata metadata,
      Offsets offsets,
      Map<String, byte[]> friendCodes) {

    // Written as deltas from the folded minimums, e.g. sequence 1005 with minimum 1000 is written
    // as 5, and the reader adds the offset back.
    EncodedDataCodec.writeInt64(stream, metadata.sequence() - offsets.sequence());
    EncodedDataCodec.writeInt64(stream, metadata.timestamp() - offsets.timestamp());
    // Repeat authors are written as their short code and all others as the full string; the reader
    // tells them apart by looking the bytes up among the codes.
    byte[] code = friendCodes.get(metadata.author());
    if (code != null) {
      EncodedDataCodec.writeByteArray(stream, code);
    }
    else {
      EncodedDataCodec.writeString(stream, metadata.author());
    }
  }

  private static void writeMetadataOffsets(OutputStream stream, Offsets offsets) {
    EncodedDataCodec.writeByte(stream, METADATA_OFFSETS);
    EncodedDataCodec.writeInt64(stream, offsets.sequence());
    EncodedDataCodec.writeInt64(stream, offsets.timestamp());
  }

  @Override
  protected RangeQueryResult readUnchecked(InputStream stream) throws IOException {
    DataType<?> valueDataType = dataTypes.getByName(EncodedDataCodec.readString(stream));
    long selectedCount = checkNonNegative(EncodedDataCodec.readInt64(stream), "selectedCount");

    // Offsets start at zero, so events before any METADATA_OFFSETS entry carry absolute values;
    // each such entry replaces the offsets for later entries.
    Offsets offsets = new Offsets(0, 0);
    Map<IBytes, String> authorEncodings = new HashMap<>();
    int length = EncodedDataCodec.readInt32(stream);
    // Checked before sizing the ArrayList, whose constructor rejects a negative capacity. The
    // count covers all entries, not just events, so the list may end up shorter than it.
    if (length < 0) {
      throw new IOException("Negative entry length: " + length);
    }
    List<TimeSeries.Event<IBytes>> events = new ArrayList<>(length);

    for (int i = 0; i < length; ++i) {
      byte entryType = EncodedDataCodec.readByte(stream);
      // Entries are handled strictly in order: author codes and offsets affect only entries after
      // them, and an unknown type byte ends the read with IOException.
      switch (entryType) {
        case ORIGINAL_EVENT:
          events.add(readOriginalEvent(stream, offsets, authorEncodings));
          break;
        case EDIT_EVENT:
          events.add(readEditEvent(stream, offsets, authorEncodings));
          break;
        case METADATA_OFFSETS:
          offsets = readMetadataOffsets(stream);
          break;
        case AUTHOR_ENCODING:
          readAuthorEncoding(stream, authorEncodings);
          break;
        default:
          throw new IOException("Invalid event type: " + entryType);
      }
    }

    return new RangeQueryResult(valueDataType, selectedCount, events);
  }

  @Override
  public void write(OutputStream stream, RangeQueryResult value) {
    EncodedDataCodec.writeString(stream, value.valueDataType().getTypeName());
    EncodedDataCodec.writeInt64(stream, value.selectedCount());

    List<TimeSeries.Event<IBytes>> events = value.events();
    // No events means no offsets or author entries either, and the reader then returns an empty
    // list.
    if (events.isEmpty()) {
      EncodedDataCodec.writeInt32(stream, 0);
      return;
    }

    Minimums minimums = calculateMinimums(events);
    Offsets offsets = minimums.offsets();
    ImmutableSortedSet<String> friends = minimums.repeatAuthors();
    // Entry count is one per event, one METADATA_OFFSETS entry and one per repeat author, matching
    // exactly what follows; e.g. 10 events with 2 repeat authors give 13.
    EncodedDataCodec.writeInt32(stream, events.size() + 1 + friends.size());

    // Author codes are written before the offsets and events, so the reader has each mapping
    // before any metadata that uses it.
    Map<String, byte[]> friendCodes = writeAuthorEncodings(stream, friends);

    writeMetadataOffsets(stream, offsets);
    for (TimeSeries.Event<IBytes> event : events) {
      // Edit events also carry their original's metadata, written ahead of their own to match
      // readEditEvent.
      if (event.isEditEvent()) {
        EncodedDataCodec.writeByte(stream, EDIT_EVENT);
        writeMetadata(stream, event.originalEvent(), offsets, friendCodes);
      }
      else {
        EncodedDataCodec.writeByte(stream, ORIGINAL_EVENT);
      }
      writeMetadata(stream, event, offsets, friendCodes);

      IBytes content = event.value();
      // The value goes out as an int32 length followed by the raw bytes, which the reader takes
      // back as one byte array.
      EncodedDataCodec.writeInt32(stream, content.length());
      content.copyTo(stream);
    }
  }

}
