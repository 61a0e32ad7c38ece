/*
 * No-argument callbacks for the two outcomes of a TAN step, confirmed or cancelled.
 */
package de.melretix.trading.contract;

public interface CBSessionTanStatusListner {

    void onTanConfirmed();

    void onTanCancelled();

}
