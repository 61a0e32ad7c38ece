package com.dortaria.diffusion.datatype.recordv2.impl;

import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.DeltaType;
import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.recordv2.RecordV2;
import com.dortaria.diffusion.datatype.recordv2.RecordV2Delta;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.jcip.annotations.ThreadSafe;

/**
 * <p>
 * Default record-based delta type implementation.
 * </p>
 */
@ThreadSafe
public final class RecordV2DeltaType
    implements DeltaType<RecordV2, RecordV2Delta> {

  /**
   * Apply a delta to a value.
   *
   * @param valueBuffer
   *          the array of bytes that represents the previous value
   * @param valueOffset
   *          the offset of the previous value in the bytes array
   * @param valueLength
   *          the length of the previous value in the bytes array
   * @param deltaBuffer
   *          the array of bytes that represents the delta
   * @param deltaOffset
   *          the offset of the delta in the bytes array
   * @param deltaLength
   *          the length of the delta in the bytes array
   * @return a {@link RecordV2}
   */
  private static RecordV2 applyDelta(
      byte[] valueBuffer,
      int valueOffset,
      int valueLength,
      byte[] deltaBuffer,
      int deltaOffset,
      int deltaLength) throws IOException {

    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    // An empty previous value, or one holding only the single byte 4, is replaced by the delta
    // with its byte 3 markers dropped.
    if (valueLength == 0 || (valueLength == 1 && valueBuffer[valueOffset] == 4)) {
      copyRemainingDelta(deltaBuffer, deltaOffset, deltaLength, out);

      final byte[] bytes = out.toByteArray();
      return new RecordV2Impl(bytes);
    }

    final int valueRecordCount = RecordV2Utils.recordCount(valueBuffer, valueOffset, valueLength);
    final int deltaRecordCount = RecordV2Utils.recordCount(deltaBuffer, deltaOffset, deltaLength);

    // Records are merged pairwise up to the shorter count. Extra records in the previous value are
    // not written, so a delta with fewer records also shortens the result.
    final int recordCount = Math.min(valueRecordCount, deltaRecordCount);

    int vrs = valueOffset;
    int drs = deltaOffset;
    boolean needsComma = false;

    for (int r = 0; r < recordCount; ++r) {

      int vre = RecordV2Utils.findDelimiter(valueBuffer, vrs, valueOffset + valueLength, (byte) 1);
      int dre = RecordV2Utils.findDelimiter(deltaBuffer, drs, deltaOffset + deltaLength, (byte) 1);

      // Record separator byte 1 goes between records, never before the first.
      if (needsComma) {
        out.write(1);
      } else {
        needsComma = true;
      }

      applyRecordDelta(
        valueBuffer,
        vrs,
        vre - vrs,
        deltaBuffer,
        drs,
        dre - drs,
        out
      );

      // Step past the separator to the start of the next record.
      vrs = vre + 1;
      drs = dre + 1;
    }

    // Starting at drs - 1 also copies the separator before the first extra record. For example,
    // with 2 value records and 3 delta records, the output gains a byte 1 and then the third
    // record, copied as is.
    if (deltaRecordCount > valueRecordCount) {
      out.write(
          deltaBuffer,
          drs - 1,
          deltaOffset + deltaLength - drs + 1
          );
    }

    return new RecordV2Impl(out.toByteArray());
  }

  /**
   * Copy the remaining delta bytes, skipping deleted markers.
   *
   * @param deltaBuffer
   *          the array of bytes that represents the delta
   * @param deltaOffset
   *          the offset of the delta in the bytes array
   * @param deltaLength
   *          the length of the delta in the bytes array
   * @param out
   *          the stream to copy the data into
   */
  private static void copyRemainingDelta(
      byte[] deltaBuffer,
      int deltaOffset,
      int deltaLength,
      ByteArrayOutputStream out) {

    for (
        int d = deltaOffset;
        d < deltaOffset + deltaLength;
        ++d) {

      if (deltaBuffer[d] == 3) {
        // Skip
      } else {
        out.write(deltaBuffer[d]);
      }
    }

  }

  private static void applyDeltaField(
      byte[] valueBuffer, int valueOffset, int valueLength,
      byte[] deltaBuffer, int deltaOffset, int deltaLength,
      ByteArrayOutputStream out) {

    // An empty delta field keeps the previous field. A lone byte 3 drops it, and anything else
    // replaces it.
    if (deltaLength == 0) {
      out.write(valueBuffer, valueOffset, valueLength);
    } else if (deltaLength == 1 && deltaBuffer[deltaOffset] == 3) {
      // Deleted field: nothing is written
    } else {
      out.write(deltaBuffer, deltaOffset, deltaLength);
    }
  }

  private static void applyRecordFields(
      byte[] valueBuffer, int valueOffset, int valueLength,
      byte[] deltaBuffer, int deltaOffset, int deltaLength,
      ByteArrayOutputStream out) {

    int valueFieldCount =
        RecordV2Utils.fieldCount(
            valueBuffer,
            valueOffset,
            valueLength
            );
    int deltaFieldCount =
        RecordV2Utils.fieldCount(
            deltaBuffer,
            deltaOffset,
            deltaLength
            );

    // Fields are merged pairwise up to the shorter count, in the same way as records, and extra
    // previous fields are dropped.
    final int fieldCount = Math.min(valueFieldCount, deltaFieldCount);

    int vfs = valueOffset;
    int dfs = deltaOffset;
    boolean needsComma = false;

    for (int r = 0; r < fieldCount; ++r) {

      int vfe = RecordV2Utils.findDelimiter(valueBuffer, vfs, valueOffset + valueLength, (byte) 2);
      int dfe = RecordV2Utils.findDelimiter(deltaBuffer, dfs, deltaOffset + deltaLength, (byte) 2);

      if (needsComma) {
        out.write(2);
      } else {
        needsComma = true;
      }

      applyDeltaField(
        valueBuffer,
        vfs,
        vfe - vfs,
        deltaBuffer,
        dfs,
        dfe - dfs,
        out
      );

      vfs = vfe + 1;
      dfs = dfe + 1;
    }

    if (deltaFieldCount > valueFieldCount) {
      // Starting at dfs - 1 keeps the byte 2 separator before the extra delta fields; byte 3
      // markers among them are dropped.
      copyRemainingDelta(
          deltaBuffer,
          dfs - 1,
          deltaOffset + deltaLength - dfs + 1,
          out
          );
    }
  }

  private static void applyRecordDelta(
      byte[] valueBuffer, int valueOffset, int valueLength,
      byte[] deltaBuffer, int deltaOffset, int deltaLength,
      ByteArrayOutputStream out) {

    // An empty delta record writes nothing, so the merged record is empty, unlike an empty delta
    // field, which keeps the old field.
    if (deltaLength == 0) {
      // Nothing to do
    } else if (deltaLength == 1 && deltaBuffer[deltaOffset] == 5) {
      out.write(5);
    } else if (deltaLength == 1 && deltaBuffer[deltaOffset] == 3) {
      // A lone byte 3 keeps only the previous record's bytes up to its first field separator.
      out.write(
          valueBuffer,
          valueOffset,
          RecordV2Utils.findDelimiter(
              valueBuffer,
              valueOffset,
              valueLength + valueOffset,
              (byte) 2)
              - valueOffset
      );
    } else if (valueLength == 0 || RecordV2Utils.recordIsSingleEmptyField(valueBuffer, valueOffset, valueLength)) {
      // A previous record that is empty or holds a single empty field is replaced by the delta
      // record, minus byte 3 markers.
      copyRemainingDelta(deltaBuffer, deltaOffset, deltaLength, out);
    } else {
      applyRecordFields(valueBuffer, valueOffset, valueLength, deltaBuffer, deltaOffset, deltaLength, out);
    }
  }

  @Override
  public RecordV2 apply(RecordV2 value, RecordV2Delta delta) {

    // Only RecordV2DeltaImpl deltas are accepted; any other RecordV2Delta fails this cast.
    final RecordV2DeltaImpl d = (RecordV2DeltaImpl) delta;

    // A zero-length delta yields the empty value whatever the previous value was.
    if (d.length() == 0) {
      return RecordV2Impl.EMPTY_VALUE;
    }

    if (d.length() == 1 && d.bytes()[d.offset()] == 4) {
      return RecordV2Impl.RECORD_MU_VALUE;
    }
    final RecordV2Impl v = (RecordV2Impl) value;

    try {
      return
          applyDelta(
              v.bytes(),
              v.offset(),
              v.length(),
              d.bytes(),
              d.offset(),
              d.length()
              );
    } catch (final IOException e) {
      // The input streams are from a byte array so io operations cannot throw
      // exceptions, and therefore this can't happen
      throw new InvalidDataException(e);
    }
  }

  @Override
  public RecordV2Delta diff(RecordV2 oldValue, RecordV2 newValue) {
    // The arguments are swapped here: the new value computes the diff from the old one.
    return newValue.diff(oldValue);
  }

  @Override
  public boolean isValueCheaper(RecordV2 value, RecordV2Delta delta) {
    final RecordV2DeltaImpl d = (RecordV2DeltaImpl) delta;

    // Ties favour sending the delta.
    return value.length() < d.length();
  }

  @Override
  public RecordV2Delta noChange() {
    return RecordV2DeltaImpl.NO_CHANGE;
  }

  @Override
  public IBytes toBytes(RecordV2Delta delta) {
    return (RecordV2DeltaImpl) delta;
  }

  @Override
  public void writeDelta(RecordV2Delta delta, OutputStream out) {
    toBytes(delta).copyTo(out);
  }

  @Override
  public RecordV2DeltaImpl readDelta(byte[] bytes, int offset, int length) {
    return new RecordV2DeltaImpl(bytes, offset, length);
  }

  @Override
  public RecordV2DeltaImpl readDelta(byte[] bytes) {
    return new RecordV2DeltaImpl(bytes);
  }

  @Override
  public RecordV2DeltaImpl readDelta(Bytes bytes) {
    // The bytes are copied into an array before being read as a delta.
    return readDelta(IBytesUtils.toByteArray(bytes));
  }

  @Override
  public String getName() {
    return "delta";
  }
}
