package com.dortaria.diffusion.util.concurrent.threads;

/**
 * A thread managed by Diffusion. Blocking calls on futures are not allowed on it.
 */
public final class FastThreadLocalThread extends Thread {

    /**
     * Constructor.
     *
     * @param target the task of the thread
     * @param name the name of the thread
     */
    public FastThreadLocalThread(Runnable target, String name) {
        super(target, name);
    }
}
