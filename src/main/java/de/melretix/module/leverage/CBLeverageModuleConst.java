package de.melretix.module.leverage;

/**
 * This class contains all information about constants which are coming from the Leverage Module
 */
public final class CBLeverageModuleConst {

    /**
     * Constants about Leverage products.
     */
    public interface LEVERAGE_PRODUCT {
        /**
         * Key value of the leverage exercise right
         */
        String LEVERAGE_PRODUCT_RESULTS_EXCERCISERIGHT = "LEVERAGE_PRODUCT_RESULTS_EXCERCISERIGHT";
        /**
         * Constant used to identify the leverage gearing value
         */
        String LEVERAGE_PRODUCT_RESULTS_GEARING_VALUE = "LEVERAGE_PRODUCT_RESULTS_GEARING_VALUE";
    }
}
