package com.dortaria.diffusion.datatype.internal;

/**
 * Standard binary deltas.
 */
public final class BinaryDeltas {

    /**
     * The delta without changes: the CBOR encoding of null.
     */
    public static final InternalBinaryDelta NO_CHANGE = new BinaryDeltaImpl(new byte[] { (byte) 0xF6 }, 0, 1);

    private BinaryDeltas() {
    }
}
