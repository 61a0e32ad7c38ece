/*
 * Converts a TimeSeriesEditRequest to and from a byte stream in the same way as the append
 * serialiser, except that the head also carries the sequence number of the event being edited. The
 * head is topic path, type name and a 64-bit sequence, and the replacement value is the tail.
 * CommandWriter receives this serialiser so it can write both parts.
 */
package com.dortaria.diffusion.timeseries.update;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.TrailingBytesWriteSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

import support.CommandWriter;

/**
 * Serialiser for {@link TimeSeriesEditRequest}. The topic path is represented as a {@link String} and the value as
 * trailing bytes.
 */
@CommandSerialiser(spec = "time-series-edit-request", valueType = TimeSeriesEditRequest.class)
@Immutable
public final class TimeSeriesEditRequestSerialiser extends AbstractSerialiser<TimeSeriesEditRequest>
    implements TrailingBytesWriteSerialiser<TimeSeriesEditRequest> {
  /**
   * Used on read to look up the DataType by the name taken from the stream.
   */
  private final DataTypes dataTypes;

  public TimeSeriesEditRequestSerialiser(DataTypes dataTypes) {
    this.dataTypes = dataTypes;
  }

  @Override
  public void write(OutputStream stream, TimeSeriesEditRequest value) {
    CommandWriter.write(this, stream, value);
  }

  @Override
  public IBytes getTail(TimeSeriesEditRequest data) {
    return data.getValue();
  }

  @Override
  protected TimeSeriesEditRequest readUnchecked(InputStream inputStream) throws IOException {
    String topicPath = EncodedDataCodec.readString(inputStream);
    DataType<?> dataType = dataTypes.getByName(EncodedDataCodec.readString(inputStream));
    // The sequence sits between the type name and the value, matching writeHead. Reading it at any
    // other point would misalign every later field.
    long originalSequence = EncodedDataCodec.readInt64(inputStream);
    IBytes value = IBytesUtils.wrap(EncodedDataCodec.readByteArray(inputStream));

    return new TimeSeriesEditRequest(topicPath, dataType, originalSequence, value);
  }

  @Override
  public void writeHead(OutputStream stream, TimeSeriesEditRequest update) {
    EncodedDataCodec.writeString(stream, update.getTopicPath());
    EncodedDataCodec.writeString(stream, update.getDataType().getTypeName());
    // The sequence is written last in the head, so that, as on read, the value comes after it.
    EncodedDataCodec.writeInt64(stream, update.getOriginalSequence());
  }
}
