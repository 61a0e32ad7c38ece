package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.ControlGroupSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Abstract Serialiser for {@link ControlRegistrationParameters}.
 *
 * @param <T> the sub-type of {@link ControlRegistrationParameters}
 */
@Immutable
abstract class AbstractControlRegistrationParametersSerialiser
    <T extends ControlRegistrationParameters>
        extends AbstractSerialiser<T> {

    private final ControlGroupSerialiser controlGroupSerialiser;

    /**
     * Constructor.
     *
     * @param controlGroupSerialiser the control group serialiser
     */
    AbstractControlRegistrationParametersSerialiser(
        ControlGroupSerialiser controlGroupSerialiser) {
        this.controlGroupSerialiser = controlGroupSerialiser;
    }

    /**
     * This is final so every subtype reads the shared prefix (a 32-bit service ID, then the
     * control group) before completeRead reads its own fields.
     */
    @Override
    public final T readUnchecked(InputStream inputStream)
            throws IOException {
        int serviceID = EncodedDataCodec.readInt32(inputStream);
        ControlGroup controlGroup = controlGroupSerialiser.read(inputStream);
        return completeRead(inputStream, serviceID, controlGroup);
    }

    /**
     * Subclasses that add fields must call this first and then write their fields in the order
     * completeRead reads them.
     */
    @Override
    public void write(
            OutputStream outputStream,
            T obj) {
        // The order must match readUnchecked.
        EncodedDataCodec.writeInt32(outputStream, obj.getServiceId());
        controlGroupSerialiser.write(outputStream, obj.getControlGroup());
    }

    /**
     * Complete the reading of the byte stream containing the object to create.
     *
     * @param inputStream the byte stream
     * @param serviceID the service ID key
     * @param controlGroup the control group key
     * @return the sub-type to create
     * @throws IOException if the serialiser fails to complete reading
     */
    protected abstract T completeRead(
        InputStream inputStream,
        int serviceID,
        ControlGroup controlGroup)
        throws IOException;
}
