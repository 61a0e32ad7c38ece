package de.melretix.core.logging

import android.util.Log

/**
 * Global logger class. Logs are only written while logging is enabled and the
 * log priority is not above the configured level.
 */
object CCLogger {
    /**
     * While false, every method returns before touching Log.
     */
    private var enabled = false
    /**
     * A log is written only if its Log priority constant is <= level. 7 is above Log.ERROR (6), so
     * every priority passes.
     */
    private var level = 7
    /**
     * This method sends a debug log to [Log]
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The debug log text
     */
    @JvmStatic
    fun debug(tag: Any, log: String) {
        if (!enabled) return
        if (Log.DEBUG <= level) {
            if (tag is String) {
                Log.d(tag, log)
            } else {
                // A non-String tag is replaced by its simple class name, and the text gets the
                // "#CCLogger#" prefix.
                Log.d(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    /**
     * This method sends a debug log to [Log]
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The debug log text
     * @param callerClass The class, from which this method has been called
     */
    @JvmStatic
    fun debugWithClass(callerClass: Class<*>?, tag: Any, log: String) {
        if (!enabled) return
        if (Log.DEBUG <= level) {
            if (tag is String) {
                // With a caller class, the caller's line number is put before the text. With none,
                // it is a plain log.
                if (callerClass != null) logAtLevel(callerClass, tag, log, Log.DEBUG) else Log.d(tag, log)
            } else {
                // For a non-String tag, callerClass is ignored.
                Log.d(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    /**
     * This method sends an error log to [Log]
     *
     * @param tag Either a [String], a [Class] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The error log text
     * @param throwable Optional throwable attached to the log
     */
    @JvmStatic
    fun error(tag: Any, log: String?, throwable: Throwable? = null) {
        if (!enabled) return
        if (Log.ERROR <= level) {
            if (tag is String) {
                Log.e(tag, log, throwable)
            } else if (tag is Class<*>) {
                // A Class tag uses its simple name. Any other object uses toString(), not its
                // class name as the other methods do.
                Log.e(tag.simpleName, log, throwable)
            } else {
                Log.e(tag.toString(), "#CCLogger#$log", throwable)
            }
        }
    }

    /**
     * This method sends an information log to [Log]
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The information log text
     */
    @JvmStatic
    fun infoWithClass(callerClass: Class<*>?, tag: Any, log: String) {
        if (!enabled) return
        if (Log.INFO <= level) {
            if (tag is String) {
                if (callerClass != null) logAtLevel(callerClass, tag, log, Log.INFO) else Log.i(tag, log)
            } else {
                Log.i(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    @JvmStatic
    fun info(tag: Any, log: String?) {
        if (!enabled) return
        if (Log.INFO <= level) {
            if (tag is String) {
                // A null log is written as the text "null".
                Log.i(tag, log.toString())
            } else {
                Log.i(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    /**
     * This method sends a verbose log to [Log]
     *
     * @param tag An [Object] whose class name is used as tag
     * @param log The verbose log text
     */
    @JvmStatic
    fun verbose(tag: Any, log: String) {
        if (!enabled) return
        if (Log.VERBOSE <= level) {
            // Even a String tag is replaced by its class name here. verboseTagged keeps a String
            // tag.
            Log.v(tag.javaClass.simpleName, "#CCLogger#$log")
        }
    }

    /**
     * This method sends a verbose log to [Log]
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The verbose log text
     */
    @JvmStatic
    fun verboseTagged(tag: Any, log: String) {
        if (!enabled) return
        if (Log.VERBOSE <= level) {
            if (tag is String) {
                Log.v(tag, log)
            } else {
                Log.v(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    /**
     * This method sends an warning log to [Log]
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The warning log text
     */
    @JvmStatic
    fun warn(tag: Any, log: String) {
        warnWithThrowable(tag, log, null)
    }

    /**
     * This method sends an warning log to [Log].
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The warning log text
     * @param throwable Attached to the log if the tag is a [String]
     */
    @JvmStatic
    fun warnWithThrowable(tag: Any, log: String, throwable: Throwable?) {
        if (!enabled) return
        if (Log.WARN <= level) {
            if (tag is String) {
                Log.w(tag, log, throwable)
            } else {
                Log.w(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    /**
     * This method sends an warning log to [Log]
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The warning log text
     * @param callerClass The class, from which this method has been called
     */
    @JvmStatic
    fun warnWithClass(callerClass: Class<*>? = null, tag: Any, log: String, throwable: Throwable? = null) {
        if (!enabled) return
        if (Log.WARN <= level) {
            if (tag is String) {
                if (callerClass != null) {
                    // On this path the throwable is not logged.
                    logAtLevel(callerClass, tag, log, Log.WARN)
                } else if (throwable != null) {
                    Log.w(tag, log, throwable)
                } else {
                    Log.w(tag, log)
                }
            } else {
                Log.w(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    /**
     * This method sends an error log to [Log]
     *
     * @param tag Either a [String] or an [Object]
     * Depending on the data type the logger internal tag is used
     * @param log The error log text
     * @param callerClass The class, from which this method has been called
     */
    @JvmStatic
    fun errorWithClass(callerClass: Class<*>? = null, tag: Any, log: String?, throwable: Throwable? = null) {
        if (!enabled) return
        if (Log.ERROR <= level) {
            if (tag is String) {
                // A caller class drops the throwable. Without one, a null log becomes "" unless a
                // throwable is given.
                if (callerClass != null) logAtLevel(callerClass, tag, log, Log.ERROR) else if (throwable != null) Log.e(tag, log, throwable) else Log.e(tag, log ?: "")
            } else {
                Log.e(tag.javaClass.simpleName, "#CCLogger#$log")
            }
        }
    }

    /**
     * This method prints very long text to console (in case Androids internal logger
     * filters away some of the long text)
     *
     * @param message text
     */
    @JvmStatic
    fun printLongMessage(message: String) {
        if (!enabled) return
        // Below 4000 chars the message goes out in one println. Output goes to stdout, not Log,
        // and the level is not checked.
        val str = message.length < 4000

        if (str) {
            println(message)
            return
        }

        val end = message.length

        var i = 0

        // Each newline ends a printed line, and runs longer than 4000 chars are cut into chunks.
        // For example, a 9000-char line prints as 4000, 4000 and 1000.
        while (i < end) {

            var nextReturn = message.indexOf('\n', i)
            if (nextReturn == -1) {
                nextReturn = end
            }
            // For an empty line (nextReturn == i) this prints one empty string.
            do {
                val nextCut = Math.min(nextReturn, i + 4000)
                val sub = message.substring(i, nextCut)
                println(sub)

                i = nextCut
            } while (i < nextReturn)
            // Skips the '\n' itself. After the last segment, i passes end and the loop stops.
            i++
        }
    }

    private fun getCallerLineNumber(callerClass: Class<*>): Int {
        try {
            // Takes the first frame whose class name equals callerClass.name exactly, so frames of
            // nested or anonymous classes never match. Returns -1 if none match.
            val trace = Thread.currentThread().stackTrace
            for (elem in trace) {
                if (elem.className == callerClass.name) {
                    return elem.lineNumber
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return -1
    }

    private fun logAtLevel(callerClass: Class<*>, tag: String, log: String?, level: Int) {
        if (!enabled) return
        // For example "42: text". A null log gives "42: null".
        val logWithLine = "${getCallerLineNumber(callerClass)}: $log"

        // Any other level value writes nothing.
        when (level) {
            Log.VERBOSE -> Log.v(tag, logWithLine)
            Log.DEBUG -> Log.d(tag, logWithLine)
            Log.INFO -> Log.i(tag, logWithLine)
            Log.WARN -> Log.w(tag, logWithLine)
            Log.ERROR -> Log.e(tag, logWithLine)
        }
    }
}
