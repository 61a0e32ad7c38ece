/*
 * Wraps a CompletableFuture so that a blocking wait made on a FastThreadLocalThread while the
 * future is still pending fails instead of waiting. In that case get, timed get and join first
 * complete the future exceptionally with a BlockingCallFromDiffusionThreadException and log a
 * warning, then delegate to the superclass, which returns at once because the future is now done.
 * Each overridden stage method passes the stage built by the superclass through decorate, so
 * dependent stages are also of this type and keep the same check. A future that is already done is
 * never failed by the check.
 */
package com.dortaria.diffusion.util.concurrent.threads;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import java8.util.concurrent.CompletableFuture;
import java8.util.concurrent.CompletionStage;
import java8.util.function.BiConsumer;
import java8.util.function.BiFunction;
import java8.util.function.Consumer;
import java8.util.function.Function;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * Protects a {@link CompletableFuture}s {@code get} and {@code join} from
 * being called on a Diffusion-managed thread.
 *
 */
@ThreadSafe
@SuppressWarnings("unchecked") // unsafe generic operations for wrapping
public class WaitProtectedCompletableFuture<T> extends CompletableFuture<T> {

    private static final Logger LOG = I18nLogger.getLogger(WaitProtectedCompletableFuture.class);

    private void checkBlockingAllowed() {
        // A future that is already done cannot block, so only pending
        // futures are checked
        if (!isDone() && Thread.currentThread() instanceof FastThreadLocalThread) {
            BlockingCallFromDiffusionThreadException exception =
                new BlockingCallFromDiffusionThreadException();
            // completeExceptionally returns true only for the call that moves the future from
            // pending to failed, so repeated or concurrent checks log one warning between them,
            // and a result completed first by another thread wins.
            if (this.completeExceptionally(exception) &&
                LOG.isWarnEnabled()) {
                LOG.warn("COMPLETABLE_FUTURE_BLOCKING_DISALLOWED", exception);
            }
        }
    }

    /**
     * The new future is completed from the source's whenComplete callback: a failure is passed on
     * as the same throwable and a success as the same value, null included.
     */
    private static <U> WaitProtectedCompletableFuture<U> decorate(CompletableFuture<? extends U> future) {
        WaitProtectedCompletableFuture<U> decorated = new WaitProtectedCompletableFuture<>();
        future.whenComplete((result, throwable) -> {
            if (throwable != null) {
                decorated.completeExceptionally(throwable);
            }
            else {
                decorated.complete(result);
            }
        });
        return decorated;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        // The check must come before super.get; otherwise a pending future would park the calling
        // thread. After a failed check, get throws an ExecutionException wrapping the new
        // exception.
        checkBlockingAllowed();
        return super.get();
    }

    @Override
    public T join() {
        // After a failed check, join throws a CompletionException wrapping the new exception
        // rather than blocking.
        checkBlockingAllowed();
        return super.join();
    }

    /**
     * Each stage method below follows this pattern: the superclass builds the dependent stage, and
     * decorate rewraps it so its get and join are also checked.
     */
    @Override
    public WaitProtectedCompletableFuture<Void> acceptEither(
            CompletionStage<? extends T> other, Consumer<? super T> action) {
        return decorate(super.acceptEither(other, action));
    }

    @Override
    public <U> WaitProtectedCompletableFuture<U> applyToEither(
            CompletionStage<? extends T> other, Function<? super T, U> fn) {
        return decorate(super.applyToEither(other, fn));
    }

    @Override
    public WaitProtectedCompletableFuture<T> exceptionally(Function<Throwable, ? extends T> fn) {
        return decorate(super.exceptionally(fn));
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // A wait with a timeout still blocks the calling thread for up to that time, so it gets
        // the same check as the untimed form.
        checkBlockingAllowed();
        return super.get(timeout, unit);
    }

    @Override
    public <U> WaitProtectedCompletableFuture<U> handle(BiFunction<? super T, Throwable, ? extends U> fn) {
        return decorate(super.handle(fn));
    }

    @Override
    public WaitProtectedCompletableFuture<Void> runAfterBoth(
            CompletionStage<?> other, Runnable action) {
        return decorate(super.runAfterBoth(other, action));
    }

    @Override
    public WaitProtectedCompletableFuture<Void> runAfterEither(CompletionStage<?> other, Runnable action) {
        return decorate(super.runAfterEither(other, action));
    }

    @Override
    public WaitProtectedCompletableFuture<Void> thenAccept(Consumer<? super T> action) {return decorate(super.thenAccept(action));
   }

    @Override
    public <U> WaitProtectedCompletableFuture<Void> thenAcceptBoth(CompletionStage<? extends U> other, BiConsumer<? super T, ? super U> action) {
        return decorate(super.thenAcceptBoth(other, action));
    }

    @Override
    public <U> WaitProtectedCompletableFuture<U> thenApply(Function<? super T, ? extends U> fn) {
        return decorate(super.thenApply(fn));
    }

    @Override
    public <U, V> WaitProtectedCompletableFuture<V> thenCombine(CompletionStage<? extends U> other, BiFunction<? super T, ? super U, ? extends V> fn) {
        return decorate(super.thenCombine(other, fn));
    }

    @Override
    public <U> WaitProtectedCompletableFuture<U> thenCompose(Function<? super T, ? extends CompletionStage<U>> fn) {
        return decorate(super.thenCompose(fn));
    }

    @Override
    public WaitProtectedCompletableFuture<Void> thenRun(Runnable action) {
        return decorate(super.thenRun(action));
    }

    @Override
    public WaitProtectedCompletableFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action) {
        return decorate(super.whenComplete(action));
    }

    /**
     * Denotes an attempt to call a blocking method of {@code CompletableFuture}.
     */
    private static class BlockingCallFromDiffusionThreadException extends UnsupportedOperationException {

        BlockingCallFromDiffusionThreadException() {
            super("To prevent potential deadlock, get() and join() methods cannot be called from Diffusion-managed threads");
        }
    }

}
