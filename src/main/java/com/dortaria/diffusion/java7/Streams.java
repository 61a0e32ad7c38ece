package com.dortaria.diffusion.java7;

import java.util.Collection;

import java8.util.stream.RefStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/**
 * Java 7 Stream utilities.
 *
 */
public final class Streams {

  private Streams() {
  }

  /**
   * Create a {@link Stream} that consists of all elements of {@code
   * streamA} followed by all elements of {@code streamB}.
   *
   * @param streamA The first stream
   * @param streamB The second stream
   * @param <T> the type of elements
   *
   * @return A combined stream
   */
  public static <T> Stream<T> concat(
      final Stream<? extends T> streamA,
      final Stream<? extends T> streamB) {

    // The wildcard parameters let two streams of different subtypes of T be joined into one
    // Stream<T>.
    return RefStreams.concat(streamA, streamB);
  }

  /**
   * Create a {@link Stream} of elements from a {@link Collection}.
   *
   * @param collection The collection of elements
   * @param <T> the type of elements
   *
   * @return A stream of the collection's elements
   */
  public static <T> Stream<T> stream(
      final Collection<T> collection) {

    // The element type stays the collection's own T, with no widening as in concat.
    return StreamSupport.stream(collection);
  }

  /**
   * Create a {@link Stream} of the provided element.
   *
   * @param t the single element
   * @param <T> the type of the element
   *
   * @return A stream containing {@code t}
   */
  public static <T> Stream<T> streamOf(
      final T t) {

    return RefStreams.of(t);
  }
}
