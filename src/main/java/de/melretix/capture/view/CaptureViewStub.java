/*
 * Declares an empty final class that has no fields or methods.
 */
package de.melretix.capture.view;

public final class CaptureViewStub {
}
