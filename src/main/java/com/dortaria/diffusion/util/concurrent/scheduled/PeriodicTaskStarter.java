package com.dortaria.diffusion.util.concurrent.scheduled;

import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.utils.tuple.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.ThreadSafe;

import org.picocontainer.Startable;

/**
 * Schedules the tasks of the {@link Periodic} components on the background thread pool while the
 * container is started.
 */
@ThreadSafe
public final class PeriodicTaskStarter implements Startable {

    private final CommonThreadPools threadPools;

    private final Collection<Periodic> periodics;

    private final List<ScheduledFuture<?>> scheduled = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param threadPools the thread pools
     * @param periodics the components with periodic tasks
     */
    public PeriodicTaskStarter(CommonThreadPools threadPools, Collection<Periodic> periodics) {
        this.threadPools = threadPools;
        this.periodics = periodics;
    }

    @Override
    public synchronized void start() {
        for (Periodic periodic : periodics) {
            final Pair<Long, Runnable> task = periodic.getPeriodicTask();
            final long period = task.getFirst();
            scheduled.add(threadPools.getBackgroundThreadPool().scheduleAtFixedRate(
                task.getSecond(), period, period, TimeUnit.MILLISECONDS));
        }
    }

    @Override
    public synchronized void stop() {
        for (ScheduledFuture<?> future : scheduled) {
            future.cancel(false);
        }
        scheduled.clear();
    }
}
