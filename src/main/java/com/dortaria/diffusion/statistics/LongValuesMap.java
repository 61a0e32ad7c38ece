/*
 * Extends HashMap with long-array values and overrides equals, hashCode and toString to treat
 * those arrays by content rather than by identity, which plain HashMap would use. Two maps are
 * equal only if both are LongValuesMap, have the same size and hold element-wise equal arrays
 * under every key.
 */
package com.dortaria.diffusion.statistics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.util.stream.Collectors;

import net.jcip.annotations.NotThreadSafe;

/**
 * A map of metric values grouped by dimension values.
 *
 */
@NotThreadSafe
public final class LongValuesMap<K> extends HashMap<K, long[]> {
    private static final long serialVersionUID = -3426705080344112396L;

    /**
     * Constructor.
     */
    public LongValuesMap() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LongValuesMap)) {
            return false;
        }

        LongValuesMap<?> other = (LongValuesMap<?>) obj;

        // Checked first so matching every entry of this one by key covers the other one too.
        if (this.size() != other.size()) {
            return false;
        }

        Iterator<Map.Entry<K, long[]>> thisIter = this.entrySet().iterator();
        while (thisIter.hasNext()) {
            Map.Entry<?, ?> thisEntry = thisIter.next();
            // A null from get means either an absent key or a key mapped to null. containsKey
            // tells the two apart, so a null here matches only a null array stored under that key
            // in this map.
            long[] otherValue = other.get(thisEntry.getKey());

            if ((otherValue == null && !other.containsKey(thisEntry.getKey())) ||
                !Arrays.equals((long[]) thisEntry.getValue(), otherValue)) {

                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Sums each entry's key hash times 31 plus the array's content hash. Addition makes the
        // result independent of iteration order, so maps that equals accepts hash alike.
        return entrySet().stream()
                .mapToInt((entry) -> entry.getKey().hashCode() * 31 + Arrays.hashCode(entry.getValue()))
                .sum();
    }

    @Override
    public String toString() {
        // Formats as {k=[1, 2]}, showing array contents instead of array identity.
        return entrySet().stream()
                .map((entry) -> entry.getKey() + "=" + Arrays.toString(entry.getValue()))
                .collect(Collectors.joining(", ", "{", "}"));
    }
}
