/*
 * Acts as a DragAndDropDataListener that keeps the latest list passed to onDataChanged in one
 * lazily created shared instance, so it can be read back later through getDataSet and hasData.
 */
package de.melretix.widgets.draggableList

internal class CBDraggableListCustomDataStore private constructor() :
    CBDraggableListAdapter.DragAndDropDataListener {

    private var dataSet: List<Any>? = null

    override fun onDataChanged(dataSet: List<Any>) {
        this.dataSet = dataSet
    }

    fun getDataSet(): List<Any>? {
        return dataSet
    }

    fun hasData(): Boolean {
        // False when nothing was stored yet or the stored list is empty.
        return dataSet?.isNotEmpty() == true
    }

    companion object {

        @Volatile
        private var instance: CBDraggableListCustomDataStore? = null

        fun obtainInstance(): CBDraggableListCustomDataStore {
            if (instance == null) {
                instance = CBDraggableListCustomDataStore()
            }
            return instance as CBDraggableListCustomDataStore
        }
    }
}
