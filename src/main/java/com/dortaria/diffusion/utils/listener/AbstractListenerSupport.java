package com.dortaria.diffusion.utils.listener;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import java.util.Collection;

import java8.util.function.Consumer;

import org.slf4j.Logger;

/**
 * Support for implementing {@link ListenerSupport}.
 *
 * @param <T> type of listener
 */
public abstract class AbstractListenerSupport<T> implements ListenerSupport<T> {

    private static final Logger LOG = I18nLogger.getLogger(AbstractListenerSupport.class);

    /**
     * @return the listeners to notify, safe to iterate while listeners are added or removed
     */
    protected abstract Collection<T> cloneListenerList();

    @Override
    public final void apply(Consumer<T> action) {
        for (T listener : cloneListenerList()) {
            try {
                action.accept(listener);
            }
            catch (RuntimeException e) {
                LOG.error("Listener {} failed", listener, e);
            }
        }
    }
}
