/*
 * Concrete main activity that adds nothing to its inherited base class.
 */
package de.melretix;

public class CCMainActivity extends CBBaseMainActivity {

}
