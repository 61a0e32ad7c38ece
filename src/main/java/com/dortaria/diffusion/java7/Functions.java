package com.dortaria.diffusion.java7;

import java8.util.function.Function;

/**
 * Java 7 function utilities.
 *
 */
public final class Functions {

  private Functions() {
  }

  /**
   * The "identity" function:<br>
   * <pre>
   *   {@code (x) -> x}
   * </pre>
   * @param <T> the type of element involved in the operation
   *
   * @return The function
   */
  @SuppressWarnings("unchecked")
  public static <T> Function<T, T> identity() {
    // The returned function hands back its argument as it is, including null.
    return t -> t;
  }
}
