/*
 * The two looks a stepper step toggles between: expanded or collapsed.
 */
package de.melretix.coreui.widgets.stepper

enum class StepState {
    IN_BACKGROUND, IN_PROGRESS
}
