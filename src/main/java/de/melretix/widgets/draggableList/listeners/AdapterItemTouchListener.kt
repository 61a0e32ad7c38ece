package de.melretix.widgets.draggableList.listeners

/**
 * The interface used by CBDraggableListAdapter - handles events
 * like item move and dismiss
 */
internal interface AdapterItemTouchListener {

    /**
     * Method will be called then the user performs a swipe action on an item
     * @param position - Position of the item
     */
    fun onItemDismiss(position: Int)

    /**
     * Method will be called when the user performs a drag action on an item.
     * @param fromPosition - the original position of the item
     * @param toPosition - the new position of the item
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
