package com.dortaria.diffusion.collections;

import java.util.BitSet;

import java8.util.function.IntConsumer;

/**
 * Util to access {@link BitSet}
 */
public final class UnsafeBitSetAccess {

    /**
     * Iterate over set bits
     * @param bitSet the active bit set
     * @param action {@link IntConsumer}
     */
    public static void forEach(final BitSet bitSet, final IntConsumer action) {
        int i = 0;
        // nextSetBit returns -1 when no set bit remains, which ends the loop. The i++ moves past
        // the bit just reported.
        while ((i = bitSet.nextSetBit(i)) >= 0) {
            action.accept(i);
            i++;
        }
    }

}
