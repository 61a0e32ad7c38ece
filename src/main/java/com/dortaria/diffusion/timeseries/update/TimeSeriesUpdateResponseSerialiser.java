/*
 * Converts the metadata returned for a time series update to and from a byte stream. Both
 * directions delegate to static methods of EventMetadataImpl, so the wire layout is defined there
 * and reading and writing stay in step.
 */
package com.dortaria.diffusion.timeseries.update;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.timeseries.event.EventMetadataImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for a time series update response as a {@link TimeSeries.EventMetadata}.
 */
@CommandSerialiser(spec = "time-series-update-response", valueType = TimeSeries.EventMetadata.class)
@Immutable
public final class TimeSeriesUpdateResponseSerialiser extends AbstractSerialiser<TimeSeries.EventMetadata> {

  @Override
  protected TimeSeries.EventMetadata readUnchecked(InputStream inputStream) throws IOException {
    // The decoded metadata is returned exactly as EventMetadataImpl builds it, with no further
    // checks here.
    return EventMetadataImpl.readMetadata(inputStream);
  }

  @Override
  public void write(OutputStream stream, TimeSeries.EventMetadata metadata) {
    EventMetadataImpl.writeMetadata(stream, metadata);
  }
}
