/*
 * Declares a public interface with no methods or constants.
 */
package de.melretix.widgets.pipeline;

public interface CBPipelineHandle {
}
