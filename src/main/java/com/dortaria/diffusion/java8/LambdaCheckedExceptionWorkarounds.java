package com.dortaria.diffusion.java8;

import java.util.concurrent.CompletionException;

import java8.util.function.BiConsumer;
import java8.util.function.BiFunction;
import java8.util.function.Consumer;
import java8.util.function.Function;
import java8.util.function.Supplier;

/**
 * Utility class for removing the checked exception throwing capabilities from interface
 * types.
 *
 * <p>Interface that throw checked exceptions will not be accepted lambdas.
 * Lambdas using methods that throw checked exceptions explicitly or implicitly will
 * not be accepted either.
 *
 * <p>By using these interfaces, and converting lambdas using this class, Java allows
 * this.
 *
 * <p>Beware of running into NoSuchMethodExceptions etc. if Java adds checked
 * exceptions in classes we rely on, e.g. in the JDK or other libraries.
 *
 */
@SuppressWarnings("all")
public final class LambdaCheckedExceptionWorkarounds {

  private LambdaCheckedExceptionWorkarounds() {
  }

  /**
   * Convert a lambda that potentially unexpectedly throws an Exception into a
   * lambda (by using {@link #sneakyThrow}) that makes the
   * unexpected exception be an unchecked exception, i.e.
   *
   * <pre>
   *   {@code
   *     lambda(x -> mightThrowException(x))
   *   }
   * </pre>
   * <pre>
   *   {@code
   *     void mightThrowException(X);
   *   }
   * </pre>
   * <pre>
   *   {@code
   *     void operate(Consumer<X>);
   *   }
   * </pre>
   *
   * <p>Will not compile, instead do
   *
   * <pre>
   *   {@code
   *     lambda(rethrow(x -> mightThrowException(x)))
   *   }
   * </pre>
   *
   * <p>You should declare the same Exception types in the acceptor, i.e.
   * <pre>
   *   {@code
   *     lambda(rethrow(x -> { ... }), ArithmeticException.class, MyException.class)
   *   }
   * </pre>
   *
   * @param <T> the type of the consequent
   * @param <E> the type of the unforeseen/neglected exception
   *
   * @param consumer A consumer that might throw an exception
   * @return A traditional/non-throwing Consumer, which sneakily throws the exception
   */
  public static <T, E extends Exception> Consumer<T> rethrow(final ExceptionalConsumer<T, E> consumer) {
    return t -> {
      // Any Exception, checked or unchecked, is rethrown as the same object without wrapping.
      // Errors are not caught and pass straight through.
      try {
        consumer.accept(t);
      }
      catch (final Exception exception) {
        sneakyThrow(exception);
      }
    };
  }

  /**
   * Version of {@link #rethrow} which instead rethrows it as a {@link
   * java.util.concurrent.CompletionException}, which is more relevant to {@link
   * java8.util.concurrent.CompletableFuture}.
   *
   * @param <T> the type of the argument
   * @param <U> the type of the result
   * @param <E> the type of the unforeseen/neglected exception
   *
   * @param function A function that might throw an exception
   * @return A traditional/non-throwing Function, which sneakily throws the exception
   */
  public static <T, U, E extends Exception> Function<T, U> rethrowAsCompletionException(final ExceptionalFunction<T, U, E> function) {
    return t -> {
      try {
        return function.apply(t);
      }
      catch (final Exception exception) {
        // Unlike the other wrappers, this one wraps the exception instead of calling sneakyThrow.
        throw new CompletionException(exception);
      }
    };
  }

  /**
   * Version of {@link #rethrow} for {@link Function}.
   *
   * @param <T> the type of the argument
   * @param <R> the type of the result
   * @param <E> the type of the unforeseen/neglected exception
   *
   * @param function A function that might throw an exception
   * @return A traditional/non-throwing Function, which sneakily throws the exception
   */
  public static <T, R, E extends Exception> Function<T, R> rethrowFunction(final ExceptionalFunction<T, R, E> function) {
    return t -> {
      try {
        return function.apply(t);
      }
      catch (final Exception exception) {
        // sneakyThrow never returns normally, but the compiler cannot see that, so the return
        // below is still needed to compile.
        sneakyThrow(exception);
        // unreachable
        return null;
      }
    };
  }

  /**
   * The trick which makes this work.
   *
   * <p>Deceives javac into allowing us to bypass the checked exceptions
   * system.
   *
   * <p>This system actually allows exceptions to be thrown without declaring in its
   * method signature.
   *
   * <p>NB!
   * The JVM itself does not enforce checked exceptions, only the compiler does.
   *
   * <p>So if the compiler sees a <code>throw E</code> (where <code>E</code> is a type
   * variable) it assumes that it is an unchecked exception and generates the same
   * bytecode as it would have for a {@link RuntimeException} or {@link Error}.
   *
   * @param <E> the type of the exception
   *
   * @param exception The exception to throw
   */
  @SuppressWarnings("unchecked")
  public static <E extends Exception> void sneakyThrow(final Exception exception) {
    try {
      // The cast to the type variable E is erased, so this throws the original object, and the
      // catch below always runs.
      throw (E) exception;
    }
    catch (final Throwable throwable) {
      //Fool compiler into silently accepting throw of a checked exception
      throw toUnchecked(throwable);
    }
  }

  /**
   * Always throws and never returns. The RuntimeException return type exists only so that callers
   * can write "throw toUnchecked(t)".
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException toUnchecked(final Throwable t) throws T {
    // Cheating the compiler checks
    throw (T) t;
  }

  /**
   * Version of {@link #rethrow} for {@link BiConsumer}.
   *
   * @param <T> the type of the first argument
   * @param <U> the type of the second argument
   * @param <E> the type of the unforeseen/neglected exception
   *
   * @param consumer A consumer that might throw an exception
   * @return A traditional/non-throwing BiConsumer, which sneakily throws the exception
   */
  public static <T, U, E extends Exception> BiConsumer<T, U> rethrow(final ExceptionalBiConsumer<T, U, E> consumer) {
    return (t, u) -> {
      try {
        // Same handling as the Consumer version: exceptions are rethrown unwrapped, and Errors
        // pass through.
        consumer.accept(t, u);
      }
      catch (final Exception exception) {
        sneakyThrow(exception);
      }
    };
  }

  /**
   * Version of {@link #rethrow} for {@link BiFunction}.
   *
   * @param <T> the type of the first argument
   * @param <U> the type of the second argument
   * @param <R> the type of the result
   * @param <E> the type of the unforeseen/neglected exception
   *
   * @param function A function that might throw an exception
   * @return A traditional/non-throwing BiFunction, which sneakily throws the exception
   */
  public static <T, U, R, E extends Exception> BiFunction<T, U, R> rethrowFunction(final ExceptionalBiFunction<T, U, R, E> function) {
    return (t, u) -> {
      try {
        // Same handling as the Function version, including the dead return after sneakyThrow.
        return function.apply(t, u);
      }
      catch (final Exception exception) {
        sneakyThrow(exception);
        // unreachable
        return null;
      }
    };
  }

  /**
   * Version of {@link #rethrow} for {@link Runnable}.
   *
   * @param <E> the type of the unforeseen/neglected exception
   *
   * @param runnable A runnable that might throw an exception
   *
   * @return A traditional/non-throwing Runnable, which sneakily throws the exception
   */
  public static <E extends Exception> Runnable rethrow(final ExceptionalRunnable<E> runnable) {
    return () -> {
      try {
        // Same handling as the Consumer version: exceptions are rethrown unwrapped, and Errors
        // pass through.
        runnable.run();
      }
      catch (final Exception exception) {
        sneakyThrow(exception);
      }
    };
  }

  /**
   * Version of {@link #rethrow} for {@link Supplier}.
   *
   * @param <T> the type of the result
   * @param <E> the type of the unforeseen/neglected exception
   *
   * @param supplier A supplier that might throw an exception
   * @return A traditional/non-throwing Supplier, which sneakily throws the exception
   */
  public static <T, E extends Exception> Supplier<T> rethrow(final ExceptionalSupplier<T, E> supplier) {
    return () -> {
      try {
        // Same handling as the Function version, including the dead return after sneakyThrow.
        return supplier.get();
      }
      catch (final Exception exception) {
        sneakyThrow(exception);
        // unreachable
        return null;
      }
    };
  }

  /**
   * Function which might throw an exception.
   * @param <T> the type of the parameter
   * @param <R> the type of the return value
   * @param <E> the type of the neglected exception
   *
   */
  @FunctionalInterface
  public interface ExceptionalFunction<T, R, E extends Exception> {
    R apply(T t) throws E;
  }

  /**
   * BiFunction which might throw an exception.
   * @param <T> the type of the first parameter
   * @param <U> the type of the second parameter
   * @param <R> the type of the return value
   * @param <E> the type of the neglected exception
   *
   */
  @FunctionalInterface
  public interface ExceptionalBiFunction<T, U, R, E extends Exception> {
    R apply(T t, U u) throws E;
  }

  /**
   * BiConsumer which might throw an exception.
   * @param <T> the type of the first parameter
   * @param <U> the type of the second parameter
   * @param <E> the type of the neglected exception
   *
   */
  @FunctionalInterface
  public interface ExceptionalBiConsumer<T, U, E extends Exception> {
    void accept(T t, U u) throws E;
  }

  /**
   * Consumer which might throw an exception.
   * @param <T> the type of the consequent
   * @param <E> the type of the neglected exception
   *
   */
  @FunctionalInterface
  public interface ExceptionalConsumer<T, E extends Exception> {
    void accept(T t) throws E;
  }

  /**
   * Runnable which might throw an exception.
   * @param <E> the type of the neglected exception
   *
   */
  @FunctionalInterface
  public interface ExceptionalRunnable<E extends Exception> {
    void run() throws E;
  }

  /**
   * Supplier which might throw an exception.
   * @param <T> the return type of the supplier
   * @param <E> the type of the neglected exception
   *
   */
  @FunctionalInterface
  public interface ExceptionalSupplier<T, E extends Exception> {
    T get() throws E;
  }
}
