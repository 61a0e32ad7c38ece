/*
 * Converts a TimeSeriesAppendRequest to and from a byte stream. The head holds the topic path and
 * the data type's name as encoded strings, and the event value follows as the tail. Writing goes
 * through CommandWriter, which is given this serialiser so it can reach writeHead and getTail.
 * Reading decodes the same fields in the same order.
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
 * Serialiser for {@link TimeSeriesAppendRequest}. The topic path is represented as a {@link String} and the value as
 * trailing bytes.
 */
@CommandSerialiser(spec = "time-series-append-request", valueType = TimeSeriesAppendRequest.class)
@Immutable
public final class TimeSeriesAppendRequestSerialiser extends AbstractSerialiser<TimeSeriesAppendRequest>
    implements TrailingBytesWriteSerialiser<TimeSeriesAppendRequest> {
  /**
   * Registry used on read to turn the encoded type name back into a DataType.
   */
  private final DataTypes dataTypes;

  public TimeSeriesAppendRequestSerialiser(DataTypes dataTypes) {
    this.dataTypes = dataTypes;
  }

  @Override
  public void write(OutputStream stream, TimeSeriesAppendRequest value) {
    CommandWriter.write(this, stream, value);
  }

  @Override
  public IBytes getTail(TimeSeriesAppendRequest data) {
    // The value bytes are returned as the request holds them, so writeHead carries no part of the
    // value.
    return data.getValue();
  }

  @Override
  protected TimeSeriesAppendRequest readUnchecked(InputStream inputStream) throws IOException {
    // Fields must be read in the order writeHead writes them, path then type name, with the value
    // last.
    String topicPath = EncodedDataCodec.readString(inputStream);
    DataType<?> dataType = dataTypes.getByName(EncodedDataCodec.readString(inputStream));
    IBytes value = IBytesUtils.wrap(EncodedDataCodec.readByteArray(inputStream));

    return new TimeSeriesAppendRequest(topicPath, dataType, value);
  }

  @Override
  public void writeHead(OutputStream stream, TimeSeriesAppendRequest appendRequest) {
    EncodedDataCodec.writeString(stream, appendRequest.getTopicPath());
    EncodedDataCodec.writeString(stream, appendRequest.getDataType().getTypeName());
  }
}
