/*
 * Converts a TimeSeriesTimestampAppendRequest to and from a byte stream by reusing the plain
 * append encoding and adding the timestamp after it. On write, the whole request goes to the
 * append serialiser, which encodes path, type name and value, and the timestamp is then written as
 * a 64-bit integer. On read, those four fields are decoded in that order.
 */
package com.dortaria.diffusion.timeseries.update;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TimeSeriesTimestampAppendRequest}. The request is written as a
 * {@link TimeSeriesAppendRequest}, followed by the timestamp.
 */
@CommandSerialiser(spec = "time-series-timestamp-append-request", valueType = TimeSeriesTimestampAppendRequest.class)
@Immutable
public final class TimeSeriesTimestampAppendRequestSerialiser
    extends AbstractSerialiser<TimeSeriesTimestampAppendRequest> {
  private final DataTypes dataTypes;
  /**
   * Shared with plain append requests so that both encode path, type and value alike.
   */
  private final TimeSeriesAppendRequestSerialiser timeSeriesAppendRequestSerialiser;

  /**
   * Construct.
   *
   * @param dataTypes the {@link DataTypes} instance
   * @param timeSeriesAppendRequestSerialiser the {@link TimeSeriesAppendRequestSerialiser} instance
   */
  public TimeSeriesTimestampAppendRequestSerialiser(
      DataTypes dataTypes,
      TimeSeriesAppendRequestSerialiser timeSeriesAppendRequestSerialiser) {
    this.dataTypes = dataTypes;
    this.timeSeriesAppendRequestSerialiser = timeSeriesAppendRequestSerialiser;
  }

  @Override
  protected TimeSeriesTimestampAppendRequest readUnchecked(InputStream inputStream) throws IOException {
    String topicPath = EncodedDataCodec.readString(inputStream);
    DataType<?> dataType = dataTypes.getByName(EncodedDataCodec.readString(inputStream));
    IBytes value = IBytesUtils.wrap(EncodedDataCodec.readByteArray(inputStream));
    // The timestamp is read after the value, because the append serialiser writes the value before
    // this class adds the timestamp.
    long timestamp = EncodedDataCodec.readInt64(inputStream);

    return new TimeSeriesTimestampAppendRequest(topicPath, dataType, value, timestamp);
  }

  @Override
  public void write(OutputStream stream, TimeSeriesTimestampAppendRequest appendRequest) {
    // The request is passed as its superclass type, so this call writes only the append fields and
    // the timestamp has to be added separately.
    timeSeriesAppendRequestSerialiser.write(stream, appendRequest);
    EncodedDataCodec.writeInt64(stream, appendRequest.getTimestamp());
  }
}
