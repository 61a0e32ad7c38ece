/*
 * Internal interface nesting an empty ErrorCode object and four member-less interfaces, each
 * holding only an empty companion.
 */
package de.melretix.core

internal interface CCCoreConst {
    companion object

    object ErrorCode

    interface ErrorMsg {
        companion object
    }

    interface ModuleStringConst {
        companion object
    }

    interface Settings {
        companion object
    }

    interface SharedPrefsKey {
        companion object
    }
}
