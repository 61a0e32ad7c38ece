package com.dortaria.diffusion.flowcontrol;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * Measures the pressure over a period of time.
 */
@ThreadSafe
final class FlowMeasurementLogger implements FlowMeasurement {
    private static final Logger LOG = I18nLogger.getLogger(FlowMeasurementLogger.class);
    private final FlowMeasurement delegate;
    private volatile double peak;

    /*
     * Enum for each pressure level, with the maximum pressure level covered.
     */
    private enum Level {
        /**
         * NORMAL only logs the transition: FLOW_CONTROL_OFF once, when the previous run logged at
         * INFO or WARN. It returns null so the message is not repeated.
         */
        NORMAL(0) /*0-0*/ {
            @Override
            Level log(Level previous, int pressure) {
                if (previous == WARN && LOG.isWarnEnabled()) {
                    LOG.warn("FLOW_CONTROL_OFF");
                } else if (previous == INFO && LOG.isInfoEnabled()) {
                    LOG.info("FLOW_CONTROL_OFF");
                }
                return null;
            }
        },
        /**
         * Returns null when info logging is off, so a later drop to NORMAL does not report "off"
         * for a message that was never shown.
         */
        INFO(50) /*1-50*/ {
            @Override
            Level log(Level previous, int pressure) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("FLOW_CONTROL_PRESSURE", pressure);
                    return INFO;
                } else {
                    return null;
                }
            }
        },
        WARN(100) /* 51-100 */ {
            @Override
            Level log(Level previous, int pressure) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("FLOW_CONTROL_PRESSURE", pressure);
                    return WARN;
                } else {
                    return null;
                }
            }
        };

        private final int threshold;

        static Level forPressure(int pressure) {
            // Levels are scanned in declaration order with ascending thresholds. 0 or below maps
            // to NORMAL, 1–50 to INFO, 51–100 to WARN, and anything above 100 falls back to WARN.
            for (Level level : values()) {
                if (pressure <= level.threshold) {
                    return level;
                }
            }
            return WARN;
        }

        Level(int threshold) {
            this.threshold = threshold;
        }

        /**
         * Log the pressure message
         *
         * @param previous previous level of logging used
         * @param pressure current pressure
         * @return current level of logging used
         */
        abstract Level log(Level previous, int pressure);
    }

    /**
     * @param delegate measurement that this decorator delegates to.
     */
    FlowMeasurementLogger(FlowMeasurement delegate) {
        this.delegate = delegate;
    }

    /**
     * @return a task which logs the peak pressure over an interval and then
     * resets the value.
     */
    public Runnable logTask() {
        return new Runnable() {
            // Per task, this remembers the level last logged, so a return to NORMAL is reported
            // once.
            private volatile Level last = null;

            @Override
            public void run() {
                // Peak pressure from 0.0–1.0 is scaled to a truncated percentage, for example
                // 0.437 gives 43, which is INFO. The reset makes each run report only the peak
                // since the previous run.
                final int pressure = (int) (peak * 100.0);
                peak = 0.0;
                last = Level.forPressure(pressure).log(last, pressure);
            }
        };
    }

    @Override
    public double toPressure(PressureCalculator calculator) {
        final double pressure = delegate.toPressure(calculator);
        peak = Math.max(pressure, peak);
        return pressure;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
