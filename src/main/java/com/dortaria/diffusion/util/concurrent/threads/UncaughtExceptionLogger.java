/*
 * Handles an exception that ends a thread's run by writing the thread's name and the exception to
 * the error log.
 */
package com.dortaria.diffusion.util.concurrent.threads;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import org.slf4j.Logger;

/**
 * Logs the exceptions that end a thread.
 */
public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    private static final Logger LOG = I18nLogger.getLogger(UncaughtExceptionLogger.class);

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LOG.error("Uncaught exception in thread {}", thread.getName(), e);
    }
}
