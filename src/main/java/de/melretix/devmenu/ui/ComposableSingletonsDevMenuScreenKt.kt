/*
 * Holds three fixed composable lambdas, each emitting one Text, created once and reused instead of
 * rebuilt on each composition.
 */
package de.melretix.devmenu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Static composable content shared by the dev menu screen's dialogs.
internal object ComposableSingletonsDevMenuScreenKt {

    /**
     * The RowScope receiver fits row-scoped content slots, such as a Button's content.
     */
    val okButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Ok")
    }

    val warningTitle: @Composable () -> Unit = {
        Text(text = "Warning")
    }

    val restartRequiredText: @Composable () -> Unit = {
        Text(text = "App needs a restart to apply the changes.")
    }
}
