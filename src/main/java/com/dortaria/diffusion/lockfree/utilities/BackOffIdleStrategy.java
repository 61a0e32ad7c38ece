package com.dortaria.diffusion.lockfree.utilities;

import com.dortaria.diffusion.exceptions.DiffusionInterruptedException;

import java.util.concurrent.locks.LockSupport;

import net.jcip.annotations.Immutable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An idle strategy designed to boost throughput by wasting some CPU cycles whilst waiting
 * for data to be written to the queue. It uses a combination of spinning and increasing
 * parking times to find a balance of allowing the thread to perform other work
 * whilst minimising the latency involved with parking the thread.
 * <p>
 * Unlike with other idle strategies, the spinning does not continue forever, a thread will
 * be parked after a configurable number of spins.
 *
 */
@Immutable
public final class BackOffIdleStrategy {

  private static final Logger LOG = LoggerFactory.getLogger(BackOffIdleStrategy.class);

  /* Check for obsolete properties */
  static {
    // This class only warns about these properties and does not read them, so setting them changes
    // nothing here.
    for (final String obsoleteProperty : new String[] {
      "diffusion.backoff.parked.spins",
      "diffusion.backoff.unparked.spins"}) {
      if (System.getProperty(obsoleteProperty) != null) {
        LOG.warn("Ignoring legacy property '{}'", obsoleteProperty);
      }
    }
  }

  /** The number of iterations before yielding */
  private final int yieldThreshold;

  /** The number of iterations before parking */
  private final int parkThreshold;

  /** The parking time at the park threshold */
  private final long backoffParkNanos;

  /** The maximum parking time for the increasing backoff */
  private final long backoffMaxParkNanos;

  /** Indicates whether to park or spin using up remaining cycles */
  private final boolean dontSpin;

  /**
   * Constructor.
   */
  public BackOffIdleStrategy() {
    // Integer.getInteger and Long.getLong fall back to these defaults when a property is absent or
    // not a number. Set values still go through the checks below. A yield threshold of 0 means
    // every idle below the park threshold yields unless dontSpin is set.
    this(
        Integer.getInteger("diffusion.backoff.yield_threshold", 0),
        Integer.getInteger("diffusion.backoff.park_threshold", 500),
        Long.getLong("diffusion.backoff.park.nanos", 100_000L),
        Long.getLong("diffusion.backoff.max.park.nanos", 5_000_000L),
        Boolean.getBoolean("diffusion.backoff.dont_spin"));
  }

  /**
   * Constructor.
   *
   * @param yieldThreshold The number of iterations to continue spinning before yielding
   *                       the thread. Note that yielding spins 100% of the CPU cycles.
   *                       If the thread has work to do, it should use {@link #willPark}
   *                       to decide whether to do that work instead of calling
   *                       {@link #idle}.
   *
   * @param parkThreshold  The number of iterations to continue spinning before parking
   *
   * @param backoffParkNanos A hint as to how long to park the thread for on the park threshold.
   *                         Note that the thread is not guaranteed to park for this amount of
   *                         time.
   * @param backoffMaxParkNanos  A hint as to the longest length of time to attempt to park for.
   *                             Note that it is not guaranteed to reach this limit.
   *
   * @param dontSpin If set, calling {@code idle()} below the parking threshold parks the thread
   *                 instead of spinning or yielding. You should not lose any CPU resources but
   *                 will potentially lose latency if new work arrives during a parking period.
   */
   BackOffIdleStrategy(
      final int yieldThreshold,
      final int parkThreshold,
      final long backoffParkNanos,
      final long backoffMaxParkNanos,
      final boolean dontSpin) {

    if (yieldThreshold < 0) {
      throw new IllegalArgumentException("yieldThreshold must be non-negative");
    }
    if (parkThreshold < 1) {
      throw new IllegalArgumentException("parkThreshold must be positive");
    }
    if (backoffParkNanos < 1) {
      throw new IllegalArgumentException("backoffParkNanos must be positive");
    }
    // This keeps the first park at exactly backoffParkNanos. With idleCount equal to
    // parkThreshold, the min gives min(max, park * 1) = park.
    if(backoffMaxParkNanos < backoffParkNanos) {
        throw new IllegalArgumentException("backoffMaxParkNanos < backoffParkNanos");
    }

    this.yieldThreshold = yieldThreshold;
    this.parkThreshold = parkThreshold;
    this.backoffParkNanos = backoffParkNanos;
    this.backoffMaxParkNanos = backoffMaxParkNanos;
    this.dontSpin = dontSpin;
  }

  /**
   * Idle with no timeout.
   *
   * @param idleCount Number of consecutive, unsuccessful attempts that have occurred
   *
   * @return The next attempt count
   */
  public int idle(final int idleCount) {
    // Long.MAX_VALUE never wins the min, so only the backoff limits the park.
    return idle(idleCount, Long.MAX_VALUE);
  }

  /**
   * <p>
   * Indicates whether the next iteration is set to park based on the current iteration and
   * the parking threshold.
   *
   * @param idleCount Number of consecutive, unsuccessful attempts that have occurred
   *
   * @return true if the next iteration will park, false otherwise
   */
  public boolean willPark(final int idleCount) {
    // True from idleCount == parkThreshold onward, or always when dontSpin is set.
    return idleCount >= parkThreshold || dontSpin;
  }

  /**
   * Idle no longer than the associated timeout.
   *
   *
   * @param idleCount Number of consecutive, unsuccessful attempts that have occurred
   *
   * @param timeoutNanos The timeout in nanoseconds
   *
   * @return The next attempt count
   */
  public int idle(final int idleCount, final long timeoutNanos) {
    if (idleCount >= parkThreshold) {
      // parkNanos returns at once while the interrupt flag is set, so the flag is checked here.
      // Thread.interrupted clears it before the throw.
      if (Thread.interrupted()) {
        throw new DiffusionInterruptedException();
      }

      // Integer division makes the park grow in steps of parkThreshold calls. With the defaults
      // 500 and 100_000 ns, counts 500 to 999 park 100 µs and counts 1000 to 1499 park 200 µs.
      // From 25_000 on, the park is capped at 5 ms. A timeoutNanos of 0 or less makes parkNanos
      // return at once.
      LockSupport.parkNanos(Math.min(
          Math.min(backoffMaxParkNanos, backoffParkNanos * (idleCount/parkThreshold)),
          timeoutNanos));
    }
    else if (dontSpin) {
      // A fixed park with no growth; the yield threshold is not consulted.
      LockSupport.parkNanos(Math.min(backoffParkNanos, timeoutNanos));
    }
    else if (idleCount >= yieldThreshold) {
      Thread.yield();
    }

    // The count rises even after a park. At Integer.MAX_VALUE it wraps to a negative value, which
    // is below both thresholds.
    return idleCount + 1;
  }
}
