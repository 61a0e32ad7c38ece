/*
 * Holds metrics for a set of entities as two parallel lists: entry i of the entity list pairs a
 * name with its property keys, and entry i of the value list is a long array whose slot j holds
 * the value for key j. Equality and hashing compare the arrays by content, toString prints one
 * line per entity, and asMap turns the parallel lists into a nested map from entity name to key to
 * value. The package-private getters give the serialiser access to the raw lists.
 */
package com.dortaria.diffusion.statistics;

import com.dortaria.diffusion.utils.tuple.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collector;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;

import net.jcip.annotations.Immutable;

/**
 * Typed wrapper for server metrics.
 *
 */
@Immutable
public final class ServerMetrics {
    /**
     * Index i here matches index i of values, and each key list must be no longer than its
     * matching array.
     */
    private final List<Pair<String, List<String>>> entities;
    private final List<long[]> values;


    /**
     * Constructor
     */
    public ServerMetrics(List<Pair<String, List<String>>> entities, List<long[]> values) {
        // Both lists are kept as passed, not copied, so changes the caller makes to them later
        // show through this object.
        this.entities = entities;
        this.values = values;
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) {

            return true;
        }
        if (!(other instanceof ServerMetrics)) {

            return false;
        }

        ServerMetrics m2 = (ServerMetrics) other;

        // toArray yields an Object[] of long[]; deepEquals compares those arrays element by
        // element, where List.equals would compare each long[] by identity.
        return entities.equals(m2.entities) && Arrays.deepEquals(values.toArray(), m2.values.toArray());
    }


    List<Pair<String, List<String>>> getEntities() {
        return entities;
    }


    List<long[]> getValues() {
        return values;
    }


    @Override
    public int hashCode() {
        // Uses deepHashCode on the arrays for the same reason as equals, so two objects that are
        // equal also get the same hash.
        return entities.hashCode() + 31 * Arrays.deepHashCode(values.toArray());
    }


    @Override
    public String toString() {
        // Entity "a" with keys [x, y] and values {1, 2} prints as "a[x=1, y=2]", with nothing
        // between the name and the bracket; entities are separated by the platform line separator.
        return IntStreams.range(0, entities.size())
                        .mapToObj(i -> {
                            final Pair<String, List<String>> pair = entities.get(i);

                            final String name = pair.getFirst();
                            final List<String> keys = pair.getSecond();
                            // The array must hold at least keys.size() values, or vs[j] throws
                            // ArrayIndexOutOfBoundsException.
                            final long[] vs = values.get(i);

                            return new StringBuilder().append(name)
                                    .append(IntStreams.range(0, keys.size())
                                            .mapToObj(j -> keys.get(j) + '=' + vs[j])
                                                     .collect(JOINING))
                                    .toString();
                        })
                        .collect(Collectors.joining(System.lineSeparator()));
    }


    private static String firstOfFirst(Pair<Pair<String, List<String>>, Integer> p) {
        return p.getFirst().getFirst();
    }


    private static Long valueAt(long[] values, Integer idx) {
        return values[idx];
    }


    private Map<String, Long> toMap(Pair<Pair<String, List<String>>, Integer> pair) {
        final List<String> keys = pair.getFirst().getSecond();
        final long[] vs = values.get(pair.getSecond());
        // Collectors.toMap throws IllegalStateException if one entity has the same key twice.
        return IntStreams.range(0, keys.size())
                .boxed()
                .collect(Collectors.toMap(keys::get, j -> valueAt(vs, j)));
    }


    /**
     * @return metrics as a nest map entity -> property -> value
     */
    public Map<String, Map<String, Long>> asMap() {

        // Each entity is paired with its index so toMap can find the matching values array; two
        // entities with the same name make toMap throw IllegalStateException.
        return IntStreams.range(0, entities.size())
                .mapToObj(i -> Pair.of(entities.get(i), i))
                .collect(Collectors.toMap(ServerMetrics::firstOfFirst,
                                          this::toMap));
    }

    /**
     * Joins key=value items with ", " inside square brackets.
     */
    private static final Collector<CharSequence, ?, String> JOINING =
            Collectors.joining(", ", "[", "]");
}
