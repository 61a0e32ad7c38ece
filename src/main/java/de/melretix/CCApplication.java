/*
 * Concrete application class that inherits all startup wiring from CBBaseApp.
 */
package de.melretix;

public class CCApplication extends CBBaseApp{
}
