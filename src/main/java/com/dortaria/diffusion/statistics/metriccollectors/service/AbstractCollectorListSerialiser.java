package com.dortaria.diffusion.statistics.metriccollectors.service;

import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of metric collectors, written as a count and each collector.
 *
 * @param <C> the collector type
 * @param <L> the list type
 */
abstract class AbstractCollectorListSerialiser<C, L> extends AbstractSerialiser<L> {
    private final Serialiser<C> collectorSerialiser;

    AbstractCollectorListSerialiser(Serialiser<C> collectorSerialiser) {
        this.collectorSerialiser = collectorSerialiser;
    }

    @Override
    protected final L readUnchecked(InputStream input) throws IOException {
        return toList(readCollection(input, ArrayList::new, collectorSerialiser));
    }

    @Override
    public final void write(OutputStream output, L value) {
        writeCollection(output, collectorSerialiser, collectors(value));
    }

    abstract L toList(List<C> collectors);

    abstract List<C> collectors(L list);
}
