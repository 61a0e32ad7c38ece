package com.dortaria.diffusion.java8;

import java8.util.concurrent.CompletableFuture;

/**
 * Java 8 CompletableFuture utilities.
 *
 */
public final class CompletableFutures {

  private CompletableFutures() {
  }

  /**
   * Returns a new {@link CompletableFuture} that is already completed exceptionally
   * with the given exception.
   *
   * @param ex the exception
   * @param <U> the type of the value
   * @return the exceptionally completed CompletableFuture
   */
  public static <U> CompletableFuture<U> failedFuture(final Throwable ex) {
    final CompletableFuture<U> result = new CompletableFuture<>();
    // The future is completed before it is returned, so no caller sees it pending, and any stage
    // chained onto it completes exceptionally.
    result.completeExceptionally(ex);
    return result;
  }
}
