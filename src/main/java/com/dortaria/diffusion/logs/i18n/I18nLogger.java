package com.dortaria.diffusion.logs.i18n;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import java8.util.function.Consumer;
import java8.util.function.Function;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.Immutable;
import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * A logger that provides translations.
 */
@ThreadSafe
@SuppressFBWarnings
public final class I18nLogger implements Logger {
    private static final Marker NO_CODE_MARKER = MarkerFactory.getMarker("");
    private static final Marker TBD_MARKER = MarkerFactory.getMarker("TBD");
    /**
     * Reads use the concurrent map without locking. Inserts and the clear in setLogCounterFactory
     * synchronize on this map, so they exclude each other.
     */
    @GuardedBy("CACHE")
    private static final Map<String, Translation> CACHE = new ConcurrentHashMap<>();
    /**
     * Does nothing on every call. It goes to untranslated keys, to "TBD" codes, and to every key
     * while no real factory is installed.
     */
    private static final LogCounter NULL_LOG_COUNTER = new LogCounter() {
        @Override
        public void incrementDebug() {
            // Null counter
        }

        @Override
        public void incrementError() {
            // Null counter
        }

        @Override
        public void incrementInfo() {
            // Null counter
        }

        @Override
        public void incrementTrace() {
            // Null counter
        }

        @Override
        public void incrementWarn() {
            // Null counter
        }
    };
    /**
     * A single shared instance, so removeLogCounterFactory restores exactly the initial state.
     */
    private static final Function<String, LogCounter> NULL_LOG_COUNTER_FACTORY = s -> NULL_LOG_COUNTER;
    /**
     * Volatile, so a factory set on one thread is seen by threads building translations on cache
     * misses.
     */
    private static volatile Function<String, LogCounter> logCounterFactory = NULL_LOG_COUNTER_FACTORY;
    private final Logger delegate;

    /**
     * An immutable translation to be logged.
     */
    @Immutable
    public static final class Translation {
        private final String text;
        private final Marker codeMarker;
        private final LogCounter logCounter;

        /**
         * Private, so translations only come from getTranslation and withText. Instances are
         * cached and shared between threads, and every field is final.
         */
        private Translation(Marker codeMarker, String text, LogCounter logCounter) {
            this.text = text;
            this.codeMarker = codeMarker;
            this.logCounter = logCounter;
        }

        LogCounter getLogCounter() {
            return logCounter;
        }

        Marker getMarker() {
            return codeMarker;
        }

        /**
         * @return the text of this translation
         */
        public String getText() {
            return text;
        }

        /**
         * The copy keeps the marker and counter, so a formatted message is counted and suppressed
         * under the same code as its pattern.
         */
        Translation withText(String text) {
            return new Translation(codeMarker, text, logCounter);
        }
    }

    /**
     * Receives the translation's marker and text. Each log method supplies a lambda that adds its
     * own arguments or throwable.
     */
    @FunctionalInterface
    private interface MarkerTextAction {
        void execute(Marker marker, String text);
    }

    I18nLogger(Logger delegate) {
        this.delegate = delegate;
    }

    /**
     * This is the common path for every translated message. It counts the message against the
     * translation's counter, then passes marker and text to the action unless the marker is
     * suppressed. The action always receives the translation's own marker, never one from the
     * caller.
     */
    private static void delegate(Translation translation, MarkerTextAction action, Consumer<LogCounter> counter) {
        // The counter is bumped before the suppression check, so a suppressed message is still
        // counted even though nothing reaches the delegate. Callers only get here once the level
        // is enabled, so messages at disabled levels are never counted.
        counter.accept(translation.getLogCounter());
        Marker marker = translation.getMarker();
        if (!isSuppressed(marker)) {
            action.execute(marker, translation.getText());
        }
    }

    /**
     * String overloads treat message as a bundle key. Translation runs on the caller's thread and
     * may read the bundle on a cache miss.
     */
    private static void delegateDebug(String message, MarkerTextAction delegate) {
        delegateDebug(translate(message), delegate);
    }

    private static void delegateDebug(Translation translation, MarkerTextAction delegate) {
        delegate(translation, delegate, LogCounter::incrementDebug);
    }

    private static void delegateError(String message, MarkerTextAction delegate) {
        delegateError(translate(message), delegate);
    }

    private static void delegateError(Translation translation, MarkerTextAction delegate) {
        delegate(translation, delegate, LogCounter::incrementError);
    }

    private static void delegateInfo(String message, MarkerTextAction delegate) {
        delegateInfo(translate(message), delegate);
    }

    private static void delegateInfo(Translation translation, MarkerTextAction delegate) {
        delegate(translation, delegate, LogCounter::incrementInfo);
    }

    private static void delegateTrace(String message, MarkerTextAction delegate) {
        delegateTrace(translate(message), delegate);
    }

    private static void delegateTrace(Translation translation, MarkerTextAction delegate) {
        delegate(translation, delegate, LogCounter::incrementTrace);
    }

    private static void delegateWarn(String message, MarkerTextAction delegate) {
        delegateWarn(translate(message), delegate);
    }

    private static void delegateWarn(Translation translation, MarkerTextAction delegate) {
        delegate(translation, delegate, LogCounter::incrementWarn);
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect every logger.
     */
    static Map<String, ?> getCache() {
        return CACHE;
    }

    /**
     * Obtain a logger for a given {@link Class}.
     *
     * @param clazz the {@link Class} to register with
     * @return an enhanced {@link Logger}
     */
    public static I18nLogger getLogger(Class<?> clazz) {
        return getLogger(LoggerFactory.getLogger(clazz));
    }

    private static Translation getTranslation(String key) {
        // The base name is this package's name plus ".messages", i.e.
        // "com.dortaria.diffusion.logs.i18n.messages", resolved for the default locale. This
        // runs only on a cache miss, so a locale change does not affect an already cached key
        // until the cache is cleared.
        ResourceBundle bundle = ResourceBundle.getBundle(I18nUtils.DIFFUSION_RESOURCES);
        // A key that is not in the bundle is used as its own text, with the shared no-code marker
        // and the null counter. Plain strings therefore still log but are never counted. This
        // result is cached like any other.
        if (!bundle.containsKey(key)) {
            return new Translation(NO_CODE_MARKER, key, NULL_LOG_COUNTER);
        }
        String value = bundle.getString(key);
        // Any key found in the bundle must also have a companion entry named key + ID_SUFFIX, for
        // example "SOME_KEY" and "SOME_KEY.ID". ResourceBundle.getString throws
        // MissingResourceException when that entry is absent, and nothing here catches it.
        String markerCode = bundle.getString(key + I18nUtils.ID_SUFFIX);
        // Codes equal to "TBD" share one marker and never get a counter from the factory, so they
        // are not counted whatever factory is installed.
        if ("TBD".equals(markerCode)) {
            return new Translation(TBD_MARKER, value, NULL_LOG_COUNTER);
        } else {
            // This is the only place the factory is consulted, once per key per cache lifetime.
            // The counter it returns is kept in the cached translation and reused by every later
            // log of that key.
            return new Translation(MarkerFactory.getMarker(markerCode), value, logCounterFactory.apply(markerCode));
        }
    }

    /**
     * Suppression is decided by marker name alone, so distinct Marker objects with the same name
     * are treated alike.
     */
    private static boolean isSuppressed(Marker marker) {
        return SuppressionTracker.forThread().isSuppressed(marker.getName());
    }

    /**
     * Replace log counter factory with the null implementation.
     */
    public static void removeLogCounterFactory() {
        setLogCounterFactory(NULL_LOG_COUNTER_FACTORY);
    }

    /**
     * Set the log counter factory.
     *
     * @param logCounterFactory a function that provides a {@link LogCounter} given a code
     */
    public static void setLogCounterFactory(Function<String, LogCounter> logCounterFactory) {
        // The new factory is published before the cache is cleared, so every entry built after the
        // clear takes its counter from it. Entries cached before the clear keep their old counters
        // until then. The clear holds the same lock as translate, so it cannot land between
        // another thread building an entry and storing it.
        I18nLogger.logCounterFactory = logCounterFactory;
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    /**
     * A cached key is found without locking. On a miss the map is checked again under the lock, so
     * the bundle is read and an entry stored at most once per key between clears. Every caller
     * then shares that one Translation.
     */
    static Translation translate(String key) {
        // Check the cache before taking the lock
        Translation translation = CACHE.get(key);
        if (translation != null) {
            return translation;
        } else {
            synchronized (CACHE) {
                // Another thread may have stored this key while this one waited for the lock.
                translation = CACHE.get(key);
                if (translation != null) {
                    return translation;
                } else {
                    translation = getTranslation(key);
                    // Within this class, entries are only added here and only removed by the clear
                    // in setLogCounterFactory.
                    CACHE.put(key, translation);
                    return translation;
                }
            }
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param message the message to log
     */
    public void debug(Translation message) {
        // Translation overloads expect text that is already final, for example from
        // I18nUtils.formatMessage. A disabled level skips counting and the suppression lookup.
        if (isDebugEnabled()) {
            delegateDebug(message, delegate::debug);
        }
    }

    /**
     * Log a message at error level.
     *
     * @param message the message to log
     */
    public void error(Translation message) {
        if (isErrorEnabled()) {
            delegateError(message, delegate::error);
        }
    }

    /**
     * @return the name of this {@code Logger} instance
     */
    @Override
    public String getName() {
        return delegate.getName();
    }

    /**
     * Log a message at info level.
     *
     * @param message the message to log
     */
    public void info(Translation message) {
        if (isInfoEnabled()) {
            delegateInfo(message, delegate::info);
        }
    }

    /**
     * @return whether debug logging is enabled
     */
    @Override
    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    /**
     * @return whether error logging is enabled
     */
    @Override
    public boolean isErrorEnabled() {
        return delegate.isErrorEnabled();
    }

    /**
     * @return whether info logging is enabled
     */
    @Override
    public boolean isInfoEnabled() {
        return delegate.isInfoEnabled();
    }

    /**
     * @return whether trace logging is enabled
     */
    @Override
    public boolean isTraceEnabled() {
        return delegate.isTraceEnabled();
    }

    /**
     * @return whether warn logging is enabled
     */
    @Override
    public boolean isWarnEnabled() {
        return delegate.isWarnEnabled();
    }

    /**
     * Log a message at trace level.
     *
     * @param message the message to log
     */
    public void trace(Translation message) {
        if (isTraceEnabled()) {
            delegateTrace(message, delegate::trace);
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param message the message to log
     */
    public void warn(Translation message) {
        if (isWarnEnabled()) {
            delegateWarn(message, delegate::warn);
        }
    }

    /**
     * @return whether debug logging is enabled for a given {@link Marker}
     */
    @Override
    public boolean isDebugEnabled(Marker marker) {
        return delegate.isDebugEnabled(marker);
    }

    /**
     * @return whether error logging is enabled for a given {@link Marker}
     */
    @Override
    public boolean isErrorEnabled(Marker marker) {
        return delegate.isErrorEnabled(marker);
    }

    /**
     * @return whether info logging is enabled for a given {@link Marker}
     */
    @Override
    public boolean isInfoEnabled(Marker marker) {
        return delegate.isInfoEnabled(marker);
    }

    /**
     * @return whether trace logging is enabled for a given {@link Marker}
     */
    @Override
    public boolean isTraceEnabled(Marker marker) {
        return delegate.isTraceEnabled(marker);
    }

    /**
     * @return whether warn logging is enabled for a given {@link Marker}
     */
    @Override
    public boolean isWarnEnabled(Marker marker) {
        return delegate.isWarnEnabled(marker);
    }

    /**
     * Obtain an enhanced {@link Logger} from a non-i18n-aware {@link Logger}.
     *
     * @param logger the non-i18n-aware {@link Logger}
     * @return an enhanced {@link Logger}
     */
    public static I18nLogger getLogger(Logger logger) {
        // A new wrapper is made on every call. Only translations are cached, not loggers, so
        // several wrappers around one delegate behave the same.
        return new I18nLogger(logger);
    }

    /**
     * Log a message at debug level.
     *
     * @param message the message to log
     * @param throwable the throwable to log
     */
    public void debug(Translation message, Throwable throwable) {
        if (isDebugEnabled()) {
            // Only the throwable is added to the already translated text.
            delegateDebug(message, (marker, text) -> delegate.debug(marker, text, throwable));
        }
    }

    /**
     * Log a message at error level.
     *
     * @param message the message to log
     * @param throwable the throwable to log
     */
    public void error(Translation message, Throwable throwable) {
        if (isErrorEnabled()) {
            delegateError(message, (marker, text) -> delegate.error(marker, text, throwable));
        }
    }

    /**
     * Log a message at info level.
     *
     * @param message the message to log
     * @param throwable the throwable to log
     */
    public void info(Translation message, Throwable throwable) {
        if (isInfoEnabled()) {
            delegateInfo(message, (marker, text) -> delegate.info(marker, text, throwable));
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param message the message to log
     * @param throwable the throwable to log
     */
    public void trace(Translation message, Throwable throwable) {
        if (isTraceEnabled()) {
            delegateTrace(message, (marker, text) -> delegate.trace(marker, text, throwable));
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param message the message to log
     * @param throwable the throwable to log
     */
    public void warn(Translation message, Throwable throwable) {
        if (isWarnEnabled()) {
            delegateWarn(message, (marker, text) -> delegate.warn(marker, text, throwable));
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param s translation code
     */
    @Override
    public void debug(String s) {
        // The level is checked before translate, so at a disabled level the key is never looked up
        // or added to the cache.
        if (isDebugEnabled()) {
            delegateDebug(s, delegate::debug);
        }
    }

    /**
     * Log a message at error level.
     *
     * @param s translation code
     */
    @Override
    public void error(String s) {
        if (isErrorEnabled()) {
            delegateError(s, delegate::error);
        }
    }

    /**
     * Log a message at info level.
     *
     * @param s translation code
     */
    @Override
    public void info(String s) {
        if (isInfoEnabled()) {
            delegateInfo(s, delegate::info);
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param s translation code
     */
    @Override
    public void trace(String s) {
        if (isTraceEnabled()) {
            delegateTrace(s, delegate::trace);
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param s translation code
     */
    @Override
    public void warn(String s) {
        if (isWarnEnabled()) {
            delegateWarn(s, delegate::warn);
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param s translation code
     * @param o format value
     */
    @Override
    public void debug(String s, Object o) {
        // The translated text, not the key, becomes the pattern the delegate fills with o, so
        // placeholders must appear in the bundle value.
        if (isDebugEnabled()) {
            delegateDebug(s, (marker, formatted) -> delegate.debug(marker, formatted, o));
        }
    }

    /**
     * Log a message at error level.
     *
     * @param s translation code
     * @param o format value
     */
    @Override
    public void error(String s, Object o) {
        if (isErrorEnabled()) {
            delegateError(s, (marker, formatted) -> delegate.error(marker, formatted, o));
        }
    }

    /**
     * Log a message at info level.
     *
     * @param s translation code
     * @param o format value
     */
    @Override
    public void info(String s, Object o) {
        if (isInfoEnabled()) {
            delegateInfo(s, (marker, formatted) -> delegate.info(marker, formatted, o));
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param s translation code
     * @param o format value
     */
    @Override
    public void trace(String s, Object o) {
        if (isTraceEnabled()) {
            delegateTrace(s, (marker, formatted) -> delegate.trace(marker, formatted, o));
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param s translation code
     * @param o format value
     */
    @Override
    public void warn(String s, Object o) {
        if (isWarnEnabled()) {
            delegateWarn(s, (marker, formatted) -> delegate.warn(marker, formatted, o));
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param s translation code
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void debug(String s, Object o, Object o1) {
        if (isDebugEnabled()) {
            delegateDebug(s, (marker, formatted) -> delegate.debug(marker, formatted, o, o1));
        }
    }

    /**
     * Log a message at error level.
     *
     * @param s translation code
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void error(String s, Object o, Object o1) {
        if (isErrorEnabled()) {
            delegateError(s, (marker, formatted) -> delegate.error(marker, formatted, o, o1));
        }
    }

    /**
     * Log a message at info level.
     *
     * @param s translation code
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void info(String s, Object o, Object o1) {
        if (isInfoEnabled()) {
            delegateInfo(s, (marker, formatted) -> delegate.info(marker, formatted, o, o1));
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param s translation code
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void trace(String s, Object o, Object o1) {
        if (isTraceEnabled()) {
            delegateTrace(s, (marker, formatted) -> delegate.trace(marker, formatted, o, o1));
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param s translation code
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void warn(String s, Object o, Object o1) {
        if (isWarnEnabled()) {
            delegateWarn(s, (marker, formatted) -> delegate.warn(marker, formatted, o, o1));
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param s translation code
     * @param objects format values
     */
    @Override
    public void debug(String s, Object... objects) {
        if (isDebugEnabled()) {
            // objects is handed on as the same array, so the delegate sees exactly the values
            // given here.
            delegateDebug(s, (marker, formatted) -> delegate.debug(marker, formatted, objects));
        }
    }

    /**
     * Log a message at error level.
     *
     * @param s translation code
     * @param objects format values
     */
    @Override
    public void error(String s, Object... objects) {
        if (isErrorEnabled()) {
            delegateError(s, (marker, formatted) -> delegate.error(marker, formatted, objects));
        }
    }

    /**
     * Log a message at info level.
     *
     * @param s translation code
     * @param objects format values
     */
    @Override
    public void info(String s, Object... objects) {
        if (isInfoEnabled()) {
            delegateInfo(s, (marker, formatted) -> delegate.info(marker, formatted, objects));
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param s translation code
     * @param objects format values
     */
    @Override
    public void trace(String s, Object... objects) {
        if (isTraceEnabled()) {
            delegateTrace(s, (marker, formatted) -> delegate.trace(marker, formatted, objects));
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param s translation code
     * @param objects format values
     */
    @Override
    public void warn(String s, Object... objects) {
        if (isWarnEnabled()) {
            delegateWarn(s, (marker, formatted) -> delegate.warn(marker, formatted, objects));
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param s translation code
     * @param throwable the throwable to log
     */
    @Override
    public void debug(String s, Throwable throwable) {
        if (isDebugEnabled()) {
            delegateDebug(s, (marker, formatted) -> delegate.debug(marker, formatted, throwable));
        }
    }

    /**
     * Log a message at error level.
     *
     * @param s translation code
     * @param throwable the throwable to log
     */
    @Override
    public void error(String s, Throwable throwable) {
        if (isErrorEnabled()) {
            delegateError(s, (marker, formatted) -> delegate.error(marker, formatted, throwable));
        }
    }

    /**
     * Log a message at info level.
     *
     * @param s translation code
     * @param throwable the throwable to log
     */
    @Override
    public void info(String s, Throwable throwable) {
        if (isInfoEnabled()) {
            delegateInfo(s, (marker, formatted) -> delegate.info(marker, formatted, throwable));
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param s translation code
     * @param throwable the throwable to log
     */
    @Override
    public void trace(String s, Throwable throwable) {
        if (isTraceEnabled()) {
            delegateTrace(s, (marker, formatted) -> delegate.trace(marker, formatted, throwable));
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param s translation code
     * @param throwable the throwable to log
     */
    @Override
    public void warn(String s, Throwable throwable) {
        if (isWarnEnabled()) {
            delegateWarn(s, (marker, formatted) -> delegate.warn(marker, formatted, throwable));
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     */
    @Override
    public void debug(Marker marker, String s) {
        // Marker overloads skip translation entirely. s goes to the delegate as given, with the
        // caller's marker, and nothing is counted. The marker must not be null, since the
        // suppression check reads its name.
        if (isDebugEnabled() && !isSuppressed(marker)) {
            delegate.debug(marker, s);
        }
    }

    /**
     * Log a message at error level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     */
    @Override
    public void error(Marker marker, String s) {
        if (isErrorEnabled() && !isSuppressed(marker)) {
            delegate.error(marker, s);
        }
    }

    /**
     * Log a message at info level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     */
    @Override
    public void info(Marker marker, String s) {
        if (isInfoEnabled() && !isSuppressed(marker)) {
            delegate.info(marker, s);
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     */
    @Override
    public void trace(Marker marker, String s) {
        if (isTraceEnabled() && !isSuppressed(marker)) {
            delegate.trace(marker, s);
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     */
    @Override
    public void warn(Marker marker, String s) {
        if (isWarnEnabled() && !isSuppressed(marker)) {
            delegate.warn(marker, s);
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     */
    @Override
    public void debug(Marker marker, String s, Object o) {
        if (isDebugEnabled() && !isSuppressed(marker)) {
            delegate.debug(marker, s, o);
        }
    }

    /**
     * Log a message at error level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     */
    @Override
    public void error(Marker marker, String s, Object o) {
        if (isErrorEnabled() && !isSuppressed(marker)) {
            delegate.error(marker, s, o);
        }
    }

    /**
     * Log a message at info level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     */
    @Override
    public void info(Marker marker, String s, Object o) {
        if (isInfoEnabled() && !isSuppressed(marker)) {
            delegate.info(marker, s, o);
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     */
    @Override
    public void trace(Marker marker, String s, Object o) {
        if (isTraceEnabled() && !isSuppressed(marker)) {
            delegate.trace(marker, s, o);
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     */
    @Override
    public void warn(Marker marker, String s, Object o) {
        if (isWarnEnabled() && !isSuppressed(marker)) {
            delegate.warn(marker, s, o);
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void debug(Marker marker, String s, Object o, Object o1) {
        if (isDebugEnabled() && !isSuppressed(marker)) {
            delegate.debug(marker, s, o, o1);
        }
    }

    /**
     * Log a message at error level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void error(Marker marker, String s, Object o, Object o1) {
        if (isErrorEnabled() && !isSuppressed(marker)) {
            delegate.error(marker, s, o, o1);
        }
    }

    /**
     * Log a message at info level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void info(Marker marker, String s, Object o, Object o1) {
        if (isInfoEnabled() && !isSuppressed(marker)) {
            delegate.info(marker, s, o, o1);
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void trace(Marker marker, String s, Object o, Object o1) {
        if (isTraceEnabled() && !isSuppressed(marker)) {
            delegate.trace(marker, s, o, o1);
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param o format value
     * @param o1 format value
     */
    @Override
    public void warn(Marker marker, String s, Object o, Object o1) {
        if (isWarnEnabled() && !isSuppressed(marker)) {
            delegate.warn(marker, s, o, o1);
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param objects format values
     */
    @Override
    public void debug(Marker marker, String s, Object... objects) {
        if (isDebugEnabled() && !isSuppressed(marker)) {
            delegate.debug(marker, s, objects);
        }
    }

    /**
     * Log a message at error level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param objects format values
     */
    @Override
    public void error(Marker marker, String s, Object... objects) {
        if (isErrorEnabled() && !isSuppressed(marker)) {
            delegate.error(marker, s, objects);
        }
    }

    /**
     * Log a message at info level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param objects format values
     */
    @Override
    public void info(Marker marker, String s, Object... objects) {
        if (isInfoEnabled() && !isSuppressed(marker)) {
            delegate.info(marker, s, objects);
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param objects format values
     */
    @Override
    public void trace(Marker marker, String s, Object... objects) {
        if (isTraceEnabled() && !isSuppressed(marker)) {
            delegate.trace(marker, s, objects);
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param objects format values
     */
    @Override
    public void warn(Marker marker, String s, Object... objects) {
        if (isWarnEnabled() && !isSuppressed(marker)) {
            delegate.warn(marker, s, objects);
        }
    }

    /**
     * Log a message at debug level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param throwable the throwable to log
     */
    @Override
    public void debug(Marker marker, String s, Throwable throwable) {
        if (isDebugEnabled() && !isSuppressed(marker)) {
            delegate.debug(marker, s, throwable);
        }
    }

    /**
     * Log a message at error level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param throwable the throwable to log
     */
    @Override
    public void error(Marker marker, String s, Throwable throwable) {
        if (isErrorEnabled() && !isSuppressed(marker)) {
            delegate.error(marker, s, throwable);
        }
    }

    /**
     * Log a message at info level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param throwable the throwable to log
     */
    @Override
    public void info(Marker marker, String s, Throwable throwable) {
        if (isInfoEnabled() && !isSuppressed(marker)) {
            delegate.info(marker, s, throwable);
        }
    }

    /**
     * Log a message at trace level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param throwable the throwable to log
     */
    @Override
    public void trace(Marker marker, String s, Throwable throwable) {
        if (isTraceEnabled() && !isSuppressed(marker)) {
            delegate.trace(marker, s, throwable);
        }
    }

    /**
     * Log a message at warn level.
     *
     * @param marker {@link Marker} to filter logging
     * @param s message to log
     * @param throwable the throwable to log
     */
    @Override
    public void warn(Marker marker, String s, Throwable throwable) {
        if (isWarnEnabled() && !isSuppressed(marker)) {
            delegate.warn(marker, s, throwable);
        }
    }
}
