/*
 * An internal interface that declares no members and no callbacks.
 */
package de.melretix.widgets.draggableList.listeners

internal interface OnStartDragListener
