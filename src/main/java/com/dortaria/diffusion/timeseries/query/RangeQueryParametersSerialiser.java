/*
 * Encodes and decodes range query parameters as a query type byte, a view range, an edit range and
 * an int64 limit, in that order, and reading must follow that order exactly. Each range is two
 * points, anchor then span, and each point is an int64 value followed by a point type byte. Two
 * static enum converters fix the byte codes for query types and point types, so the wire format
 * depends on those mappings. On read, a point whose value fails its type's check is rejected with
 * IOException, as is a range whose anchor is not absolute.
 */
package com.dortaria.diffusion.timeseries.query;

import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialisation for RangeQueryParameters.
 *
 */
@CommandSerialiser(spec = "range-query-parameters", valueType = RangeQueryParameters.class)
@Immutable
public class RangeQueryParametersSerialiser extends AbstractSerialiser<RangeQueryParameters> {

  /**
   * Fixed byte codes 0 to 2 for the query type; writer and reader share this table, so both ends
   * agree only while these numbers stay the same.
   */
  private static final EnumConverter<RangeQueryParameters.QueryType> QUERY_TYPE_CONVERTER =
      new EnumConverter.Builder<>(RangeQueryParameters.QueryType.class)
          .bimap(0, RangeQueryParameters.QueryType.VALUES)
          .bimap(1, RangeQueryParameters.QueryType.ALL_EDITS)
          .bimap(2, RangeQueryParameters.QueryType.LATEST_EDITS)
          .build();

  /**
   * Byte codes 0 to 8 for point types, each written after the point's value.
   */
  private static final EnumConverter<RangeQueryParameters.Point.Type> POINT_TYPE_CONVERTER =
      new EnumConverter.Builder<>(RangeQueryParameters.Point.Type.class)
          .bimap(0, RangeQueryParameters.Point.Type.ABSOLUTE_START)
          .bimap(1, RangeQueryParameters.Point.Type.ABSOLUTE_SEQUENCE)
          .bimap(2, RangeQueryParameters.Point.Type.ABSOLUTE_TIME)
          .bimap(3, RangeQueryParameters.Point.Type.OFFSET_SEQUENCE)
          .bimap(4, RangeQueryParameters.Point.Type.OFFSET_TIME)
          .bimap(5, RangeQueryParameters.Point.Type.NEXT_COUNT)
          .bimap(6, RangeQueryParameters.Point.Type.NEXT_TIME)
          .bimap(7, RangeQueryParameters.Point.Type.PREVIOUS_COUNT)
          .bimap(8, RangeQueryParameters.Point.Type.PREVIOUS_TIME)
          .build();

  /**
   * Reads the value before the type byte, the order writePoint uses, and rejects any value that
   * the type's own validate check refuses before a Point is built.
   */
  private static RangeQueryParameters.Point readPoint(InputStream stream) throws IOException {
    long value = EncodedDataCodec.readInt64(stream);
    RangeQueryParameters.Point.Type type = POINT_TYPE_CONVERTER.fromByte(EncodedDataCodec.readByte(stream));
    if (!type.validate(value)) {
      throw new IOException("Invalid " + type + " value: " + value);
    }
    return new RangeQueryParameters.Point(value, type);
  }

  private static RangeQueryParameters.Range readRange(InputStream stream) throws IOException {
    RangeQueryParameters.Point anchor = readPoint(stream);
    // Only the anchor has to be absolute; the span is read without that check.
    if (!anchor.isAbsolute()) {
      throw new IOException("Relative anchor point: " + anchor);
    }
    RangeQueryParameters.Point span = readPoint(stream);
    return new RangeQueryParameters.Range(anchor, span);
  }

  private static void writePoint(OutputStream stream, RangeQueryParameters.Point point) {
    EncodedDataCodec.writeInt64(stream, point.getValue());
    EncodedDataCodec.writeByte(stream, POINT_TYPE_CONVERTER.toByte(point.getType()));
  }

  private static void writeRange(OutputStream stream, RangeQueryParameters.Range range) {
    writePoint(stream, range.getAnchor());
    writePoint(stream, range.getSpan());
  }

  /**
   * Field order here must match write: query type byte, view range, edit range, limit.
   */
  @Override
  protected RangeQueryParameters readUnchecked(InputStream stream) throws IOException {
    RangeQueryParameters.QueryType queryType = QUERY_TYPE_CONVERTER.fromByte(EncodedDataCodec.readByte(stream));
    RangeQueryParameters.Range viewRange = readRange(stream);
    RangeQueryParameters.Range editRange = readRange(stream);
    // The limit is taken as read, with no range check.
    long limit = EncodedDataCodec.readInt64(stream);
    return new RangeQueryParameters(queryType, viewRange, editRange, limit);
  }

  @Override
  public void write(OutputStream stream, RangeQueryParameters value) {
    EncodedDataCodec.writeByte(stream, QUERY_TYPE_CONVERTER.toByte(value.getQueryType()));
    writeRange(stream, value.getViewRange());
    writeRange(stream, value.getEditRange());
    EncodedDataCodec.writeInt64(stream, value.getLimit());
  }

}
