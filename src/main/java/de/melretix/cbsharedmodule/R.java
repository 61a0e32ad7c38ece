package de.melretix.cbsharedmodule;

public final class R {

    /**
     * Don't instantiate R.
     */
    private R() {
        super();
    }
}
