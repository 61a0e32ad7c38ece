package de.melretix.widgets.draggableList.listeners

/**
 * Marker interface implemented by CBDraggableListAdapter.BaseViewHolder.
 */
internal interface ViewHolderItemTouchListener
