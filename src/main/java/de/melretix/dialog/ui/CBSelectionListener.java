/*
 * Receives a dialog's result bundle together with its callback request code.
 */
package de.melretix.dialog.ui;

import android.os.Bundle;

public interface CBSelectionListener {
    void onSelectionMade(Bundle bundle, int selectionMade);
}
