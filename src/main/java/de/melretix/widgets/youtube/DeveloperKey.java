/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package de.melretix.widgets.youtube;

public class DeveloperKey {
}
