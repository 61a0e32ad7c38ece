/*
 * Declares a type that adds nothing to the tracking widget handle it extends.
 */
package de.melretix.snapshot.ui;

import de.melretix.tracking.types.widget.ICCTrackWidgetHandle;

public interface ICCShowingWidgetInSnapshot extends ICCTrackWidgetHandle{}
