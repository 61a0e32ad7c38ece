package com.dortaria.diffusion.java7;

import java.io.Serializable;
import java.util.Comparator;

import java8.util.function.ToLongFunction;

/**
 * Comparator utilities for Java 7.
 *
 */
public final class Comparators {

  private Comparators() {
  }

  /**
   * Get a {@link Comparator} that compares using keys provided by a {@link
   * ToLongFunction}.
   *
   * @param keyExtractor The key extractor
   *
   * @param <T> The type of objects that can be compared
   *
   * @return The comparator
   */
  public static <T> Comparator<T> comparingLong(
      final ToLongFunction<? super T> keyExtractor) {

    java8.util.Objects.requireNonNull(keyExtractor);
    // The intersection cast makes the returned comparator serializable; serializing it works only
    // if keyExtractor is serializable too, because the lambda captures it.
    return (Comparator<T> & Serializable) (c1, c2) -> Long.compare(
        keyExtractor.applyAsLong(c1),
        keyExtractor.applyAsLong(c2));
  }

  /**
   * Get a comparator that uses the given comparator first and a given subsequent
   * comparator second if the first comparator reports equality.
   *
   * @param firstComparator  The first comparator
   * @param secondComparator The second comparator
   * @param <T>              The type of object to compare
   *
   * @return The new compound comparator
   */
  public static <T> Comparator<T> thenComparing(
      final Comparator<T> firstComparator,
      final Comparator<? super T> secondComparator) {

    java8.util.Objects.requireNonNull(firstComparator);
    java8.util.Objects.requireNonNull(secondComparator);
    return (Comparator<T> & Serializable) (c1, c2) -> {
      final int res = firstComparator.compare(c1, c2);
      // The second comparator is consulted only on a tie. For example, comparing (1, 5) with (1,
      // 3) takes its result from comparing 5 with 3.
      return res == 0 ? secondComparator.compare(c1, c2) : res;
    };
  }
}
