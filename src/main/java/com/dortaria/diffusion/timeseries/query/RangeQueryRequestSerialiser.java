/*
 * Encodes a range query request as its topic path string followed by its query parameters, handing
 * the parameters to a nested serialiser; reading takes the same two items in the same order.
 */
package com.dortaria.diffusion.timeseries.query;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialisation for RangeQueryRequest.
 *
 */
@CommandSerialiser(spec = "range-query-request", valueType = RangeQueryRequest.class)
@Immutable
public class RangeQueryRequestSerialiser extends AbstractSerialiser<RangeQueryRequest> {

  /**
   * Supplied by the constructor and used both to read and to write the parameters part.
   */
  private final RangeQueryParametersSerialiser parametersSerialiser;

  /**
   * Constructor.
   *
   * @param parametersSerialiser nested serialiser
   */
  public RangeQueryRequestSerialiser(RangeQueryParametersSerialiser parametersSerialiser) {
    this.parametersSerialiser = parametersSerialiser;
  }

  @Override
  protected RangeQueryRequest readUnchecked(InputStream stream) throws IOException {
    // The path comes first, so the parameters read starts right after it.
    String topicPath = EncodedDataCodec.readString(stream);
    RangeQueryParameters parameters = parametersSerialiser.read(stream);
    return new RangeQueryRequest(topicPath, parameters);
  }

  @Override
  public void write(OutputStream stream, RangeQueryRequest value) {
    EncodedDataCodec.writeString(stream, value.getTopicPath());
    parametersSerialiser.write(stream, value.getParameters());
  }

}
