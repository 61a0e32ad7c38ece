package de.melretix.module.cbnetworkunified;

/**
 * Helper class: Used to access android resources implicitly.
 *
 */
public final class R {

    private R() { }

}
